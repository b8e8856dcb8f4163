/*
 * Opens the inquiry screens by ARouter path. Each route passes an Int "type" extra that the target
 * screen reads. Entry and exit both open the same order-type screen and differ only in type 0
 * versus 1. The other routes pass the caller's type straight through, with no range check.
 */
package com.brarimex.cargo.comm.router

import android.app.Activity

import com.alibaba.android.arouter.launcher.ARouter
import com.brarimex.cargo.comm.model.TruckQuotation

object InquiryRouter {
    const val PATH_ORDER_TYPE = "/inquiry/order_type"
    const val PATH_EXPENSE = "/inquiry/expense"
    const val PATH_SUPPLEMENT = "/inquiry/supplement"
    const val PATH_RESULT = "/inquiry/result"
    const val PATH_TRUCK_QUOTE_INFO = "/inquiry/quote"
    const val PATH_WHARF_SEARCH = "/inquiry/wharf/search"

    private const val GROUP_NAME = "inquiry"

    /**
     * Opens the order-type screen with type 0.
     */
    fun routeToEntry() {
        ARouter.getInstance()
            .build(PATH_ORDER_TYPE)
            .withInt("type", 0)
            .navigation()
    }

    /**
     * Opens the same screen as routeToEntry, with type 1.
     */
    fun routeToExit() {
        ARouter.getInstance()
            .build(PATH_ORDER_TYPE)
            .withInt("type", 1)
            .navigation()
    }

    fun routeToExpense(type: Int) {
        ARouter.getInstance()
            .build(PATH_EXPENSE)
            .withInt("type", type)
            .navigation()
    }

    fun routeToSupplement(type: Int) {
        ARouter.getInstance()
            .build(PATH_SUPPLEMENT)
            .withInt("type", type)
            .navigation()
    }

    fun routeToResult(type: Int) {
        ARouter.getInstance()
            .build(PATH_RESULT)
            .withInt("type", type)
            .navigation()
    }

    /**
     * Starts the screen for a result under requestCode. A null locationId is still put as a null
     * extra, and searchable travels as a boolean extra.
     */
    fun routeToWharfSearch(activity: Activity, type: Int, locationId: String?, searchable: Boolean, requestCode: Int) {
        ARouter.getInstance()
            .build(PATH_WHARF_SEARCH)
            .withInt("type", type)
            .withString("locationId", locationId)
            .withBoolean("searchable", searchable)
            .navigation(activity, requestCode)
    }

    /**
     * Sends info as a Parcelable under "info".
     */
    fun routeToTruckQuoteInfo(info: TruckQuotation) {
        ARouter.getInstance()
            .build(PATH_TRUCK_QUOTE_INFO)
            .withParcelable("info", info)
            .navigation()
    }
}
