/*
 * Builds the transport timeline card of an order detail screen from an OrderDetail. bindData turns
 * an optional matched step plus the order's progress list into one OrderTransportItemView row per
 * step and shows the first three. It also keeps the detail for the click handlers wired in init.
 * The more button reveals every row, and the map image opens the route through AddressRouter or
 * shows a toast.
 */
package com.brarimex.cargo.order.detail.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.children
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.comm.model.TransportProgress
import com.brarimex.cargo.comm.router.AddressRouter
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.ktx.getPx
import com.brarimex.cargo.core.uix.UIConstraintLayout
import com.brarimex.cargo.order.R
import com.brarimex.cargo.order.detail.widget.OrderTransportItemView
import com.brarimex.cargo.order.util.TaskUtil

class OrderTransportCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set on every bind and read by the map click handler. It stays null until the first bindData.
     */
    private var detail: OrderDetail? = null

    private var btnMore: TextView
    private var transportLayoutView: LinearLayout
    private var mapImageView:ImageView

    init {
        inflate(context, R.layout.card_order_detail_logistics_enter, this)
        btnMore = findViewById(R.id.btnMore)
        transportLayoutView = findViewById(R.id.transportLayoutView)
        mapImageView = findViewById(R.id.mapImageView)
        setupEvent()
    }

    fun bindData(detail: OrderDetail) {
        this.detail = detail
        // Clears rows from an earlier bind so repeated calls don't stack duplicates; the rows hidden
        // below need btnMore again, even if an earlier tap hid it.
        transportLayoutView.removeAllViews()
        btnMore.visibility = View.VISIBLE
        val stepList = arrayListOf<TransportProgress>()

        //先显示自动匹配完成
        if (detail.orderStatus != 6) {
            // Orders with status 6 get no matched step. For every other order it comes first,
            // using the current time when automatchActualEndTime is null.
            var driverName = (detail.driverUser?.nickname) ?: "司机"
            driverName = "系统将订单匹配给${driverName}"

            stepList.add(
                TransportProgress(
                    "", "MATCHED", "匹配完成", driverName,
                    0L, detail.automatchActualEndTime ?: System.currentTimeMillis(), 1
                )
            )
        }

        //加入运输进度
        stepList.addAll(detail.orderTruckTransportProgressList ?: listOf())

        //定位最后步骤
        val lastProgress = detail.lastTransportProgress
        val lastNodeType = lastProgress?.transportNodeType ?: "MATCHED"
        // With no last progress, the matched step is the reference, so lastIndex is 0 when that
        // step exists. A node type that isn't in the list gives -1.
        val lastIndex = stepList.indexOfFirst { it.transportNodeType == lastNodeType }

        stepList.forEachIndexed { index, item ->
            val itemView = OrderTransportItemView(context)
            itemView.setUpData(
                item.remark, TaskUtil.fmtOrderTimestamp(item.updateTime),
                index != 0, index != stepList.lastIndex
            )
            if (index != stepList.lastIndex) {
                itemView.setPadding(0, 0, 0, getPx(36))
            }
            itemView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            transportLayoutView.addView(itemView)

            // Rows up to lastIndex get status 2, the row right after it gets 1, and the rest get
            // 0. For four rows, lastIndex 1 gives 2, 2, 1, 0, while lastIndex -1 makes the first
            // row 1.
            if (lastIndex + 1 == index) {
                itemView.setStatus(1)
            } else if (index <= lastIndex) {
                itemView.setStatus(2)
            } else {
                itemView.setStatus(0)
            }

            // Only indices 0 to 2 stay visible until btnMore is tapped.
            if (index > 2) {
                itemView.visibility = View.GONE
            }
        }
        // A status 6 order with no progress list has no steps, so the whole card is hidden.
        if (stepList.isEmpty()){
            visibility = View.GONE
        }
        if (detail.orderStatus == 6){
            mapImageView.visibility = View.INVISIBLE
        }
    }

    private fun setupEvent() {
        btnMore.click {
            transportLayoutView.children.forEach { view ->
                view.visibility = View.VISIBLE
            }
            btnMore.visibility = View.GONE
        }
        mapImageView.click {
            // isNullOrEmpty is also true while detail is null, so routing only happens after a
            // bind whose route plan list is non-empty.
            if (detail?.routePlanList.isNullOrEmpty()) {
                if (detail?.orderStatus == 3) {
                    Toast.makeText(context, "等待出发！", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "路径信息不存在，请稍后重试", Toast.LENGTH_SHORT).show()
                }
            } else {
                detail.let {
                    AddressRouter.routeToMap(it!!)
                }
            }
        }
    }
}
