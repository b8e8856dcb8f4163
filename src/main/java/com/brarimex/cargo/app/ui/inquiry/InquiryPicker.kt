/*
 * Shows bottom picker dialogs from the pickerview library and passes the chosen value to a lambda
 * supplied by the caller. Each method builds, fills and shows its picker in one call, so nothing
 * is kept between calls. The lambda runs only from the library's select listener. Two methods list
 * options (container models and time points), and the third picks a date and time.
 */
package com.brarimex.cargo.app.ui.inquiry

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.brarimex.cargo.app.R
import com.brarimex.cargo.app.ui.inquiry.data.TruckContainer
import com.brarimex.cargo.app.ui.inquiry.http.TimePointer
import java.util.Calendar
import java.util.Date

object InquiryPicker {
    /**
     * This is a single-column picker. options1 is the index of the chosen row in list, the same
     * list later given to setPicker, so it maps straight back to a TruckContainer.
     */
    fun showContainerModelPicker(context: Context, list: List<TruckContainer>, action: (TruckContainer) -> Unit) {
        val pickerView: OptionsPickerView<TruckContainer> = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                val item = list[options1]
                action(item)
            }
        }).setCyclic(false, false, false)
            .setItemVisibleCount(5)
            .setLineSpacingMultiplier(3f)
            .setOutSideCancelable(true)
            .setCancelText("取消")
            .setSubmitText("确定")
            .setContentTextSize(20)
            .setTitleSize(26)
            .setOutSideCancelable(true)
            .setSubmitColor(ContextCompat.getColor(context, R.color.colorMain))
            .setCancelColor(ContextCompat.getColor(context, R.color.colorMain))
            .setBgColor(Color.WHITE)
            .build<TruckContainer>()

        // setPicker fills only the first wheel, so options2 and options3 in the listener carry no
        // meaning and are ignored.
        pickerView.setPicker(list)
        pickerView.show()
    }


    /**
     * Lets the user pick from the fixed TimePointer.create() entries and turns the choice into an
     * absolute timestamp on selectedDay.
     */
    fun showTimePointPicker(context: Context, selectedDay: Date, callback: (TimePointer) -> Unit) {
        val list = TimePointer.create()
        val pickerView: OptionsPickerView<TimePointer> = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                val item = list[options1]

                // Start of the selected day plus the offset of the chosen time point
                val calendar = Calendar.getInstance()
                // Copying selectedDay into a fresh Calendar leaves the caller's Date unchanged.
                // The following sets then clear its time of day in the default time zone.
                calendar.time = selectedDay
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                // item.time is used as a millisecond offset from midnight. For example, an offset
                // of 32,400,000 gives 09:00:00.000 on selectedDay, whatever hour selectedDay held.
                calendar.add(Calendar.MILLISECOND, item.time.toInt())

                // The callback gets a new TimePointer whose time is in epoch milliseconds, not the
                // offset stored in the list entries.
                val timePointer = TimePointer(item.name, calendar.timeInMillis)
                callback(timePointer)
            }
        }).setCyclic(true, false, false)
            .setOutSideCancelable(true)
            .setCancelText("取消")
            .setSubmitText("确定")
            .setContentTextSize(20)
            .setTitleSize(26)
            .setOutSideCancelable(true)
            .setSubmitColor(ContextCompat.getColor(context, R.color.colorMain))
            .setCancelColor(ContextCompat.getColor(context, R.color.colorMain))
            .setBgColor(Color.WHITE)
            .build<TimePointer>()

        pickerView.setPicker(list)
        pickerView.show()
    }

    /**
     * Picks year, month, day, hour and minute, since setType turns seconds off, and starts from
     * the current time. show(true) opens the dialog with its animation.
     */
    fun showTimePicker(context: Context, select: (Date) -> Unit) {
        TimePickerBuilder(context, OnTimeSelectListener { date, _ ->
            select(date)
        })
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setCancelText("取消") //取消按钮文字
            .setSubmitText("确定") //确认按钮文字
            .setContentTextSize(18) //滚轮文字大小
            .setTitleSize(20) //标题文字大小
            .setLineSpacingMultiplier(2f) //设置两横线间距倍数
            .setOutSideCancelable(true)
            .isCyclic(true) //是否循环滚动
            .setDate(Calendar.getInstance())
            .setSubmitColor(ContextCompat.getColor(context, R.color.colorMain)) //确定按钮文字颜色
            .setCancelColor(ContextCompat.getColor(context, R.color.colorMain)) //取消按钮文字颜色
            .setBgColor(Color.WHITE)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .build()
            .show(true)
    }
}
