/*
 * Shows the outcome of a submitted inquiry. start puts an OrderDetail into the Intent under
 * "data", and setupData reads it back to fill the time, order number and total cost views. The
 * commit button closes the screen and routes to the order main page with the YDC status. ARouter
 * injection in setupUI sets type from the Intent.
 */
package com.brarimex.cargo.app.ui.inquiry.result

import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.activity.viewModels

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.brarimex.cargo.app.R
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.comm.router.OrderRouter
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.uix.UIRoundButton
import com.brarimex.cargo.core.uix.UITextView
import com.brarimex.cargo.order.data.OrderStatus
import com.brarimex.cargo.order.util.TaskUtil

class InquiryResultActivity : CargoBaseActivity<InquiryResultViewModel>() {

    companion object {

        fun start(context: Context, data: OrderDetail) {
            val intent = Intent(context, InquiryResultActivity::class.java)
            // This key must match the one read by getParcelableExtra in setupData.
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }

    override val viewModel: InquiryResultViewModel by viewModels {
        InquiryResultViewModelFactory()
    }

    @Autowired
    @JvmField
    var type = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_inquiry_result
    }

    override fun setupStatusBar() {
        ImmersionBar.with(this).titleBarMarginTop(R.id.image).init()
    }

    override fun setupUI() {
        ARouter.getInstance().inject(this)
    }

    override fun setupData() {
        // If the extra is missing, run is skipped and the views keep their layout text.
        intent.getParcelableExtra<OrderDetail>("data")?.run {
            val timeView = findViewById<TextView>(R.id.timeView)
            timeView.text = TaskUtil.fmtOrderTimestamp(createTime)

            val idView = findViewById<UITextView>(R.id.idView)
            idView.text = "订单编号：${orderNum}"

            val totalCostView = findViewById<UITextView>(R.id.totalCostView)
            totalCostView.text = "RMB $bookingBaseEditPrice"
        }
    }

    override fun setupEvent() {
        val btnCommit = findViewById<UIRoundButton>(R.id.btnCommit)
        btnCommit.click {
            // Finishing first removes this screen, so going back from the order page does not
            // return here.
            finish()
            OrderRouter.routeToOrderMain(OrderStatus.YDC.name)
        }
    }
}
