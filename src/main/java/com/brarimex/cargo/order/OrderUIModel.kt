/*
 * Parcelable tab model that pairs an OrderStatus with a display title, an icon drawable and an
 * unread count. The companion holds preset models for five statuses, keyed by each status's key
 * string.
 */
package com.brarimex.cargo.order

import android.os.Parcelable
import com.brarimex.cargo.order.data.OrderStatus
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OrderUIModel(
    var id: OrderStatus,
    var title: String,
    var icon: Int,
    var msgCnt: Int = 0
) : Parcelable {

    companion object {

        // Tab models keyed by OrderStatus.key
        val itemMapOfModel: Map<String, OrderUIModel> by lazy {
            // mapOf keeps insertion order, so iterating the map yields the tabs in the order
            // listed here.
            mapOf(
                OrderStatus.YDC.key to OrderUIModel(
                    OrderStatus.YDC,
                    "已下单",
                    com.brarimex.cargo.order.R.drawable.icon_yidingcang, 0
                ),
                OrderStatus.ZCZ.key to OrderUIModel(
                    OrderStatus.ZCZ,
                    "派车中",
                    com.brarimex.cargo.order.R.drawable.icon_zhaochezhong, 0
                ),
                OrderStatus.YQR.key to OrderUIModel(
                    OrderStatus.YQR,
                    "已接单",
                    com.brarimex.cargo.order.R.drawable.icon_yiqueren, 0
                ),
                OrderStatus.YSZ.key to OrderUIModel(
                    OrderStatus.YSZ,
                    "已派车",
                    com.brarimex.cargo.order.R.drawable.icon_yunshuzhong, 0
                ),
                OrderStatus.YWC.key to OrderUIModel(
                    OrderStatus.YWC,
                    "已完成",
                    com.brarimex.cargo.order.R.drawable.icon_yiwancheng, 0
                )
            )
        }
    }
}
