/*
 * Implements the router's expense detail service. init does nothing, and each call to
 * showExpenseDetailView returns a new bottom dialog for the caller to show.
 */
package com.brarimex.cargo.app.ui.inquiry.expense

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.brarimex.cargo.comm.router.services.ExpenseDetailService

class ExpenseDetailSerivceImpl :ExpenseDetailService{
    override fun init(context: Context) {
    }

    /**
     * 费用详情模块
     */
    override fun showExpenseDetailView(): DialogFragment {
        return InquiryExpenseDetailDialog.newInstance()
    }

}
