/*
 * Looks up ARouter providers by path. navigation() on a provider path returns the provider
 * instance, and the cast throws if nothing or a different type comes back.
 */
package com.brarimex.cargo.comm.router

import com.alibaba.android.arouter.launcher.ARouter
import com.brarimex.cargo.comm.router.services.ExpenseDetailService

object ServiceRouter {
    const val SERVICE_EXPENSE_DETAIL_DIALOG = "/service/expense/detail/dialog"

    private const val GROUP_NAME = "/service"

    fun routeToExpenseDetailService(): ExpenseDetailService {
        return ARouter.getInstance()
                .build(SERVICE_EXPENSE_DETAIL_DIALOG)
                .navigation() as ExpenseDetailService
    }
}
