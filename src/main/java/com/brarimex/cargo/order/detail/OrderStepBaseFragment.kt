/*
 * Base fragment for an order's detail screen, fed by a view model shared with the host activity.
 * setupUI looks up five card views and one action button. setupLifecycle observes the order-detail
 * value and binds each card when a successful result with a detail arrives. The button is shown
 * only for status 1 (cancel) or 5 (delete). A click re-reads the status and opens a confirmation
 * dialog, and only its positive button calls the view model.
 */
package com.brarimex.cargo.order.detail

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.core.CargoBaseFragment
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.uix.NormalMessageDialog
import com.brarimex.cargo.order.OrderViewModel
import com.brarimex.cargo.order.R
import com.brarimex.cargo.order.detail.card.OrderContainerCard
import com.brarimex.cargo.order.detail.card.OrderCostCard
import com.brarimex.cargo.order.detail.card.OrderDriverCard
import com.brarimex.cargo.order.detail.card.OrderStatusCard
import com.brarimex.cargo.order.detail.card.OrderTransportCard

/**
 * 订单信息
 */
abstract class OrderStepBaseFragment : CargoBaseFragment() {

    /**
     * Scoped to the host activity, so sibling fragments read and update one shared order-detail
     * state.
     */
    private val viewModel: OrderViewModel by activityViewModels()

    /**
     * These stay null until setupUI finds them; later uses go through ?. so a view missing from
     * the layout is just skipped.
     */
    private var statusCardView: OrderStatusCard? = null
    private var containerCardView: OrderContainerCard? = null
    private var costCardView: OrderCostCard? = null
    private var driverCardView: OrderDriverCard? = null
    private var transportCardView: OrderTransportCard? = null

    //取消订单 or 删除订单 按钮
    private var btnCallKf: TextView? = null

    private var detail: OrderDetail? = null

    override fun setupUI(view: View) {
        statusCardView = view.findViewById(R.id.statusCardView)
        containerCardView = view.findViewById(R.id.containerCardView)
        costCardView = view.findViewById(R.id.costCardView)
        driverCardView = view.findViewById(R.id.driveCardView)
        transportCardView = view.findViewById(R.id.transportCardView)
        btnCallKf = view.findViewById(R.id.btnCallKf)
    }

    /**
     * Reads the current value directly rather than waiting for the observer; with no event or
     * detail yet, the button keeps its layout state.
     */
    override fun setupData() {
        //按订单状态显示取消订单或删除订单按钮
        viewModel.orderDetailUiModel.value?.peek()?.detail?.let { orderDetail ->
            btnCallKf?.isVisible = orderDetail.orderStatus == 1 || orderDetail.orderStatus == 5
            // Status 1 gets the cancel label and everything else the delete label, but only status
            // 5 is also visible.
            btnCallKf?.text = if (orderDetail.orderStatus == 1) "取消订单" else "删除订单"
        }
    }

    override fun setupEvent(view: View) {
        // The status is read at click time, not at setup, so the action follows the latest detail;
        // statuses other than 1 or 5 do nothing.
        btnCallKf?.click {
            viewModel.orderDetailUiModel.value?.peek()?.detail?.let { orderDetail ->
                if (orderDetail.orderStatus == 5) {
                    //删除订单
                    doDeleteOrderById(orderDetail.id)
                } else if (orderDetail.orderStatus == 1) {
                    //取消订单
                    doCancelOrderById(orderDetail.id)
                }
            }
        }
    }

    //删除订单
    private fun doDeleteOrderById(id: String) {
        // Tagged "order_delete" in childFragmentManager, so the dialog belongs to this fragment.
        NormalMessageDialog.newInstance("确定要删除订单吗", "订单删除不可恢复")
            .setOnNegativeClick {
                it.dismiss()
            }
            .setOnPositiveClick {
                it.dismiss()
                // The negative button only dismisses, so nothing is sent unless the user confirms.
                viewModel.deleteOrderById(id)
            }
            .show(childFragmentManager, "order_delete")
    }

    //取消订单
    private fun doCancelOrderById(id: String) {
        NormalMessageDialog.newInstance("确定要取消订单吗", "订单取消不可恢复")
            .setOnNegativeClick {
                it.dismiss()
            }
            .setOnPositiveClick {
                it.dismiss()
                viewModel.cancelOrderById(id)
            }
            .show(childFragmentManager, "order_cancel")
    }

    override fun setupLifecycle() {
        super.setupLifecycle()
        // Observed with the fragment as owner so updates stop once it is destroyed; peek(), as in
        // setupData and the click handler, so every fragment sharing the model binds the detail,
        // also one that starts observing after another has.
        viewModel.orderDetailUiModel.observe(this) { event ->
            event.peek()?.let { orderDetailUiModel ->
                if (orderDetailUiModel.success && orderDetailUiModel.detail != null) {
                    // Failed results or results without a detail are ignored, so the cards keep
                    // showing the last good detail.
                    detail = orderDetailUiModel.detail
                    orderDetailUiModel.detail.let {
                        statusCardView?.bindData(it)
                        containerCardView?.bindData(it)
                        // Unlike the other cards, the cost card takes only the additional service
                        // list and booking data.
                        costCardView?.bindData(
                            orderDetailUiModel.detail.additionalServiceList,
                            orderDetailUiModel.detail.bookingData
                        )
                        driverCardView?.bindData(it)
                        transportCardView?.bindData(it)
                    }
                    // the button follows the latest status
                    setupData()

                }
            }
        }
    }


}
