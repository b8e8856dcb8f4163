/*
 * Shows one order's detail screen. ARouter injection supplies the order, and its direction and
 * status become the type and step. These pick the step fragment, the title bar's contact action
 * and the status flow position. setupData binds the order into OrderViewModel and requests fresh
 * detail and base info. A delete or cancel result posts list-refresh events and closes the screen.
 */
package com.brarimex.cargo.order.detail

import android.graphics.Color
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.brarimex.cargo.comm.event.OrderTabListChangedEvent
import com.brarimex.cargo.comm.model.AppConst
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.uix.UISimpleTitleBar
import com.brarimex.cargo.order.OrderViewModel
import com.brarimex.cargo.order.OrderViewModelFactory
import com.brarimex.cargo.order.R
import com.brarimex.cargo.order.detail.widget.OrderDetailStatusFlowView
import com.brarimex.cargo.order.util.TaskUtil
import org.greenrobot.eventbus.EventBus

class OrderDetailActivity : CargoBaseActivity<OrderViewModel>() {
    @JvmField
    var orderDetail: OrderDetail? = null

    /**
     * Set in setupUI to orderStatus minus one, so status 3 gives step 2; stays 0 when no order was
     * passed.
     */
    var step: Int = 0//0，1：OrderStep12Fragment，2，3，4：OrderStep345Fragment
    var type: Int = 0//0：IMPORT，1：其他
    private var fragment: Fragment? = null

    override val viewModel: OrderViewModel by viewModels { OrderViewModelFactory() }

    override fun setLayoutId(): Int = R.layout.activity_order_detail_main

    override fun setupUI() {
        // Must come first: injection fills orderDetail, which the next block reads.
        ARouter.getInstance().inject(this)
        orderDetail?.apply {
            type = if (this.direction == "IMPORT") 0 else 1
            step = this.orderStatus - 1
        }
        // After recreation the fragment manager already holds the fragment under TAG_STEP, so
        // reusing it avoids stacking a second copy in contentView.
        fragment = supportFragmentManager.findFragmentByTag(TAG_STEP)
        if (fragment == null) {
            // Steps below STEP_YQR get OrderStep12Fragment, the rest OrderStep345Fragment; type is
            // passed on as the fragment's "from" argument.
            fragment = if (step < AppConst.Order.STEP_YQR) {
                OrderStep12Fragment.newInstance(type, step)
            } else {
                OrderStep345Fragment.newInstance(type, step)
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.contentView, fragment!!, TAG_STEP)
                .commit()
        }
        // At STEP_YWC the next text is emptied; every other step shows the white contact label
        // whose click setupEvent wires.
        if (step == AppConst.Order.STEP_YWC) {
            findViewById<UISimpleTitleBar>(R.id.titleBarView).setNextText("")
        } else {
            findViewById<UISimpleTitleBar>(R.id.titleBarView).setNextText("联系客服")
            findViewById<UISimpleTitleBar>(R.id.titleBarView).getNextTextView().setTextColor(Color.WHITE)
        }
        findViewById<OrderDetailStatusFlowView>(R.id.flowView).setCurrentStep(step)
    }

    override fun setupData() {
        // With no order, only base info is requested.
        orderDetail?.also { orderDetail ->
            viewModel.bindOrderLocalDetail(orderDetail)
            viewModel.queryOrderDetailById(orderDetail.id)
        }
        // Base info carries customerServiceMobile, which the title-bar click dials.
        viewModel.queryBaseInfo()
    }

    override fun setupLifecycle() {
        super.setupLifecycle()

        viewModel.orderDeletedUiModel.observe(this, Observer {
            // Acts only on a true result that consume() hands over; isFinishing stops a second
            // post or finish.
            it.consume()?.let { result ->
                if (result && !isFinishing) {
                    // Refreshes the tab of the status the order had when opened, e.g. 2, before
                    // the status-5 tab.
                    orderDetail?.also { order ->
                        EventBus.getDefault().post(OrderTabListChangedEvent(order.orderStatus))
                    }
                    // Only a finished order (5) is deleted, whatever status its row showed.
                    EventBus.getDefault().post(OrderTabListChangedEvent(5))
                    finish()
                }
            }
        })

        viewModel.orderCanceledUiModel.observe(this, Observer {
            it.consume()?.let { result ->
                if (result && !isFinishing) {
                    // Same two-tab refresh as deletion: the opening status, then 6.
                    orderDetail?.also { order ->
                        EventBus.getDefault().post(OrderTabListChangedEvent(order.orderStatus))
                    }
                    // The cancelled order (6) now belongs to the lists holding status 6.
                    EventBus.getDefault().post(OrderTabListChangedEvent(6))
                    finish()
                }
            }
        })
    }

    override fun setupEvent() {
        findViewById<UISimpleTitleBar>(R.id.titleBarView).setOnNextClickListener {
            // With no base info yet, the tap only shows a retry toast and re-queries; the user
            // must tap again to dial.
            if (viewModel.baseInfo == null) {
                showToast("请稍后重试！")
                viewModel.queryBaseInfo()
            } else {
                TaskUtil.callPhone(
                    this,
                    "确定联系客服电话?",
                    viewModel.baseInfo!!.customerServiceMobile
                )
            }
        }
    }

    companion object {
        const val TAG_STEP = "order_step"
        const val TAG_CANCEL = "order_cancel"
        const val TAG_DELETE = "order_delete"
    }
}
