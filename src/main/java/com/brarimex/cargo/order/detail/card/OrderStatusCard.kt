/*
 * Fills the header card of an order detail screen. The constructor inflates a fixed layout and
 * caches its child views, and bindData then fills them from one OrderDetail. idLayout's visibility
 * is set in both branches, so the card can be bound again with another order.
 */
package com.brarimex.cargo.order.detail.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.core.uix.UIConstraintLayout
import com.brarimex.cargo.order.R
import com.brarimex.cargo.order.util.TaskUtil

class OrderStatusCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintLayout(context, attrs, defStyleAttr) {

    private var orderInfoLabelView: TextView
    private var statusView: TextView
    private var idLayout: View
    private var idView: TextView
    private var timeView: TextView
    private var typeView: TextView
    private var useTimeLabel: TextView
    private var useTimeView: TextView
    private var extraView: TextView

    init {
        // The layout has to be inflated first, because the findViewById calls below look up
        // children that it adds to this view.
        inflate(context, R.layout.card_order_detail_status_all, this)
        orderInfoLabelView = findViewById(R.id.orderInfoLabelView)
        statusView = findViewById(R.id.statusView)
        idLayout = findViewById(R.id.idLayout)
        idView = findViewById(R.id.idView)
        timeView = findViewById(R.id.timeView)
        typeView = findViewById(R.id.typeView)
        useTimeLabel = findViewById(R.id.useTimeLabel)
        useTimeView = findViewById(R.id.useTimeView)
        extraView = findViewById(R.id.extraView)
    }

    fun bindData(detail: OrderDetail) {
        //订单号
        if (detail.orderStatus <= 2) {
            orderInfoLabelView.text = "订单编号-${detail.orderNum}"
            idLayout.visibility = View.GONE
        } else {
            orderInfoLabelView.text = "订单信息"
            idLayout.visibility = View.VISIBLE
            idView.text = detail.orderNum
        }
        //状态
        statusView.text = when (detail.orderStatus) {
            // Codes 1 to 6 get a label, as in the order list; any other code leaves the status blank.
            1 -> "已下单"
            2 -> "派车中"
            3 -> "已接单"
            4 -> "已派车"
            5 -> "已完成"
            6 -> "已取消"
            else -> ""
        }
        //时间
        timeView.text = TaskUtil.fmtOrderTimestamp(detail.createTime)
        //类型和时间
        if (detail.direction == "IMPORT") {
            typeView.text = "进口询价"
            useTimeLabel.text = "可提时间"
            useTimeView.text = TaskUtil.fmtOrderTimestamp(detail.loadingEndTime)
        } else {
            typeView.text = "出口询价"
            useTimeLabel.text = "装箱时间"
            useTimeView.text = TaskUtil.fmtOrderTimestamp(detail.pickEndTime)
        }
        //其它服务
        extraView.text = detail.additionalServiceList?.joinToString {
            when (it) {
                "CHB" -> "需要报关(报价不包含报关费用)"
                else -> it
            }
        } ?: "无"
    }
}
