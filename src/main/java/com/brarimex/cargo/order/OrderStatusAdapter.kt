/*
 * Binds OrderDetail rows for a quick-adapter list with load-more support. The direction string
 * decides the layout: "IMPORT" gets the enter icon with the dock address first, and any other
 * value gets the exit icon with the factory address first. Status and time text come from
 * AppConst.Order helpers.
 */
package com.brarimex.cargo.order

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarimex.cargo.comm.model.AppConst
import com.brarimex.cargo.comm.model.OrderDetail

class OrderStatusAdapter : BaseQuickAdapter<OrderDetail, BaseViewHolder>(R.layout.item_order_step),
    LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: OrderDetail) {
        // 判断什么是进口，那个是出口
        val fromView = helper.getView<ImageView>(R.id.fromView)
        // Only the exact string "IMPORT" counts as import; null or any other value falls to
        // export.
        if (item.direction == "IMPORT") {//进口
            fromView.setImageResource(R.drawable.bg_order_enter)
            helper.setText(R.id.text01, "码头地址")
            helper.setText(R.id.text02, "工厂地址")
        } else {//出口
            fromView.setImageResource(R.drawable.bg_order_exit)
            helper.setText(R.id.text01, "工厂地址")
            helper.setText(R.id.text02, "码头地址")
        }
        helper.setText(
            R.id.priceView,
            "RMB ${item.bookingBaseEditPrice}"
        )
        helper.setText(
            R.id.statusView,
            AppConst.Order.mapStepToString(item.orderStatus)
        )
        helper.setText(R.id.idView, item.orderNum)
        helper.setText(
            R.id.timeView,
            AppConst.Order.convertOrderTime(item.createTime)
        )
        // Import fills label01 with the fromLocation name and label02 with the user address;
        // export swaps them and uses toLocation. The address is "address addressArea" with missing
        // parts as empty, so both null leave a single space.
        val isImport = item.direction == "IMPORT"
        if (isImport) {
            // 进口
            helper.setText(R.id.label01,item.fromLocation?.locationName)
        } else {
            // 出口
            helper.setText(R.id.label01, "${item.orderUserAddress?.address ?: ""} ${item.orderUserAddress?.addressArea ?: ""}")
        }
        if (item.direction == "IMPORT") {
            // 进口
            helper.setText(R.id.label02, "${item.orderUserAddress?.address ?: ""} ${item.orderUserAddress?.addressArea ?: ""}")
        } else {
            // 出口
            helper.setText(R.id.label02,item.toLocation?.locationName)
        }
    }


}
