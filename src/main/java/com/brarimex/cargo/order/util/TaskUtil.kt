/*
 * Formats order timestamps for display, and opens the phone dialer after the user confirms in a
 * dialog.
 */
package com.brarimex.cargo.order.util

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.brarimex.cargo.core.uix.NormalMessageDialog
import java.text.SimpleDateFormat
import java.util.Locale

object TaskUtil {

    fun fmtOrderTimestamp(time: Long?): String {
        // A null time yields "未知". Otherwise the epoch milliseconds are formatted in the device's
        // default locale and time zone as year.month.day hour:minute.
        return time?.let {
            SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(time)
        } ?: "未知"
    }

    fun callPhone(activity: FragmentActivity, title: String, phone: String?) {
        if (phone.isNullOrEmpty()) {
            Toast.makeText(activity, "电话号码无效", Toast.LENGTH_SHORT).show()
        } else {
            NormalMessageDialog.newInstance("拨打电话", title)
                .setOnNegativeClick { it.dismiss() }
                .setOnPositiveClick {
                    it.dismiss()
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call, so no call permission is needed.
                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).run {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        activity.startActivity(this)
                    }
                }
                .showNow(activity.supportFragmentManager, "contact")
        }
    }
}
