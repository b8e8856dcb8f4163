/*
 * Shows a wheel-style date and time picker limited to the coming year, and formats a chosen date
 * for order display. The picker hands the picked Date to the caller's lambda, and fmtOrderTime can
 * then turn that date into text.
 */
package com.brarimex.cargo.app.util

import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.brarimex.cargo.app.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimePicker {
    fun showTimePicker(context: Context,select: (selectedDate :Date) -> Unit)
    {
        // Both bounds are taken at call time, so the selectable range runs from now to the same
        // moment one year later.
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, 1)
        // The type flags turn on the year, month, day, hour and minute wheels and leave seconds
        // off, so the seconds label set below never shows; isCyclic lets each wheel wrap around.
        TimePickerBuilder(context, OnTimeSelectListener { date, _ -> select(date)})
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setCancelText("取消")
            .setSubmitText("确定")
            .setContentTextSize(18)
            .setTitleSize(20)
            .setOutSideCancelable(true)
            .isCyclic(true)
            .setRangDate(startDate, endDate)
            .setSubmitColor(ContextCompat.getColor(context, R.color.colorMain))
            .setCancelColor(ContextCompat.getColor(context, R.color.colorMain))
            .setBgColor(Color.WHITE)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true)
            .build()
            .show(true)
    }

    fun fmtOrderTime(date: Date): String {
        // A new formatter is built on each call and uses the default locale and time zone; hours
        // are 24-hour and zero-padded, so hour 14 minute 7 prints as 14:07.
        val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm")
        return formatter.format(date)
    }
}
