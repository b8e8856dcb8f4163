/*
 * Groups order constants and helpers under the Order object of a sealed AppConst. convertOrderTime
 * formats epoch milliseconds in the default locale and time zone after a fixed label.
 * mapStepToString maps steps 1 to 5 to labels and sends every other value, STEP_UNKNOWN included,
 * to the last label.
 */
package com.brarimex.cargo.comm.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

sealed class AppConst {

    object Order : AppConst() {

        const val STEP_UNKNOWN = -1

        fun convertOrderTime(createTime: Long): String {
            // The date is formatted in the device's default time zone, so 0 shows as 1970.01.01
            // 00:00 only under UTC.
            return SimpleDateFormat("下单时间 yyyy.MM.dd HH:mm", Locale.getDefault()).format(Date(createTime))
        }

        fun mapStepToString(step: Int): String =
                when (step) {
                    1 -> "已下单"
                    2 -> "派车中"
                    3 -> "已接单"
                    4 -> "已派车"
                    5 -> "已完成"
                    else -> "已取消"
                }

        //直接进出口
        const val DIRECT_IMPORT: String = "IMPORT"
        const val DIRECT_EXPORT: String = "EXPORT"

        //进出场
        const val ENTER: Int = 0
        const val EXIT: Int = 1

        const val STEP_YDC = 0
        const val STEP_ZCZ = 1
        const val STEP_YQR = 2
        const val STEP_YSZ = 3
        const val STEP_YWC = 4
    }


}
