/*
 * Provider contract fetched through ServiceRouter. An implementation returns a DialogFragment for
 * expense details.
 */
package com.brarimex.cargo.comm.router.services

import androidx.fragment.app.DialogFragment

import com.alibaba.android.arouter.facade.template.IProvider

interface ExpenseDetailService : IProvider {
    fun showExpenseDetailView() : DialogFragment
}
