/*
 * Shows the cost breakdown of an inquiry and leads the user on to the data supplement screen.
 * start() passes the InquiryData as a parcelable extra, and setupSavedState reads it back into the
 * lateinit data field. That field must be set before setupData binds it to the cost card. The
 * commit button opens a confirmation dialog, and its positive action passes the same data on to
 * DataSupplementActivity.
 */
package com.brarimex.cargo.app.ui.inquiry.expense

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.brarimex.cargo.app.R
import com.brarimex.cargo.app.ui.inquiry.data.InquiryData
import com.brarimex.cargo.app.ui.inquiry.form.OrderFormViewModel
import com.brarimex.cargo.app.ui.inquiry.form.OrderFormViewModelFactory
import com.brarimex.cargo.app.ui.inquiry.supplement.DataSupplementActivity
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.uix.NormalMessageDialog
import com.brarimex.cargo.core.uix.UIRoundButton
import com.brarimex.cargo.order.detail.card.OrderCostCard

/**
 * 费用详情
 */
class ExpenseDetailActivity : CargoBaseActivity<OrderFormViewModel>() {

    companion object {
        fun start(context: Context, data: InquiryData) {
            context.startActivity(
                Intent(context, ExpenseDetailActivity::class.java).apply {
                    // The key "data" must match the one read back in setupSavedState.
                    putExtra("data", data)
                }
            )
        }
    }

    private val viewModelLazy by viewModels<OrderFormViewModel> {
        OrderFormViewModelFactory()
    }

    override val viewModel: OrderFormViewModel get() {
        return viewModelLazy
    }

    override fun setupSavedState(savedInstanceState: Bundle?) {
        super.setupSavedState(savedInstanceState)
        // The !! throws if the activity was started without this extra, for example by an intent
        // not built through start().
        data = intent.getParcelableExtra("data")!!
    }

    override fun setLayoutId(): Int = R.layout.activity_expense_detail

    lateinit var data: InquiryData

    override fun setupUI() {

    }

    override fun setupData() {
        // Only the names of the additional services are passed to the card; when
        // additionalServices is null, null is passed rather than an empty list.
        findViewById<OrderCostCard>(R.id.costCardView).bindData(data.additionalServices?.map { it.name }, data.bookingResp)
    }

    override fun setupEvent() {
        findViewById<UIRoundButton>(R.id.btnCommit).click {
            NormalMessageDialog.newInstance(
                title =
                "下单需要补充资料",
                message = null,
            ).setOkText("去补充")
                .setOnPositiveClick {
                    // The dialog is dismissed before the supplement screen is started, so it is
                    // not left showing behind it.
                    it.dismiss()
                    data.run {
                        DataSupplementActivity.start(this@ExpenseDetailActivity, data)
                    }
                }
                .setOnNegativeClick { it.dismiss() }
                .show(supportFragmentManager, "dialog")
        }

    }

}
