/*
 * Registers the six inquiry screens, from the order form to the truck quote and wharf search, as
 * activity routes of the inquiry group. ARouter calls loadInto once, the first time a path of this
 * group is navigated to, and fills its route table from it. After that, each activity class is
 * found by its path alone.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.brarimex.cargo.app.ui.inquiry.expense.ExpenseDetailActivity
import com.brarimex.cargo.app.ui.inquiry.expense.TruckQuoteInfoAct
import com.brarimex.cargo.app.ui.inquiry.form.OrderFormActivity
import com.brarimex.cargo.app.ui.inquiry.result.InquiryResultActivity
import com.brarimex.cargo.app.ui.inquiry.supplement.DataSupplementActivity
import com.brarimex.cargo.app.ui.inquiry.wharf.WharfSearchActivity
import com.brarimex.cargo.comm.router.InquiryRouter

class `ARouter$$Group$$inquiry` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Each key and the path inside its RouteMeta are the same constant, so the entry stays
        // consistent if a constant's value changes.
        atlas[InquiryRouter.PATH_ORDER_TYPE] =
            RouteMeta.build(RouteType.ACTIVITY, OrderFormActivity::class.java, InquiryRouter.PATH_ORDER_TYPE, "inquiry", null, -1, Int.MIN_VALUE)
        atlas[InquiryRouter.PATH_EXPENSE] =
            RouteMeta.build(RouteType.ACTIVITY, ExpenseDetailActivity::class.java, InquiryRouter.PATH_EXPENSE, "inquiry", null, -1, Int.MIN_VALUE)
        atlas[InquiryRouter.PATH_SUPPLEMENT] =
            RouteMeta.build(RouteType.ACTIVITY, DataSupplementActivity::class.java, InquiryRouter.PATH_SUPPLEMENT, "inquiry", null, -1, Int.MIN_VALUE)
        atlas[InquiryRouter.PATH_RESULT] =
            RouteMeta.build(RouteType.ACTIVITY, InquiryResultActivity::class.java, InquiryRouter.PATH_RESULT, "inquiry", null, -1, Int.MIN_VALUE)
        // TruckQuoteInfoAct takes its TruckQuotation from the "info" extra, which its own injector
        // class reads; this entry's parameter types are null.
        atlas[InquiryRouter.PATH_TRUCK_QUOTE_INFO] =
            RouteMeta.build(RouteType.ACTIVITY, TruckQuoteInfoAct::class.java, InquiryRouter.PATH_TRUCK_QUOTE_INFO, "inquiry", null, -1, Int.MIN_VALUE)
        atlas[InquiryRouter.PATH_WHARF_SEARCH] =
            RouteMeta.build(RouteType.ACTIVITY, WharfSearchActivity::class.java, InquiryRouter.PATH_WHARF_SEARCH, "inquiry", null, -1, Int.MIN_VALUE)
    }
}
