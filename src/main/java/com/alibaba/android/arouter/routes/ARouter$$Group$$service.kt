/*
 * Registers four provider services in the service group: JSON parsing, path replacement,
 * pretreatment and the expense detail dialog service. Unlike an activity route, a PROVIDER entry
 * makes ARouter create the class once and hand back that instance whenever the path is navigated
 * to.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.brarimex.cargo.app.ui.inquiry.expense.ExpenseDetailSerivceImpl
import com.brarimex.cargo.comm.router.GsonParserServiceImpl
import com.brarimex.cargo.comm.router.PathReplaceServiceImpl
import com.brarimex.cargo.comm.router.PretreatmentServiceImpl
import com.brarimex.cargo.comm.router.ServiceRouter

class `ARouter$$Group$$service` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // The key and the RouteMeta path are the same constant, so a path lookup returns
        // GsonParserServiceImpl.
        atlas[PATH_JSON] = RouteMeta.build(RouteType.PROVIDER, GsonParserServiceImpl::class.java, PATH_JSON, "service", null, -1, Int.MIN_VALUE)
        atlas[PATH_PATH_REPLACE] = RouteMeta.build(RouteType.PROVIDER, PathReplaceServiceImpl::class.java, PATH_PATH_REPLACE, "service", null, -1, Int.MIN_VALUE)
        atlas[PATH_PRETREATMENT] = RouteMeta.build(RouteType.PROVIDER, PretreatmentServiceImpl::class.java, PATH_PRETREATMENT, "service", null, -1, Int.MIN_VALUE)
        atlas[ServiceRouter.SERVICE_EXPENSE_DETAIL_DIALOG] = RouteMeta.build(RouteType.PROVIDER, ExpenseDetailSerivceImpl::class.java, ServiceRouter.SERVICE_EXPENSE_DETAIL_DIALOG, "service", null, -1, Int.MIN_VALUE)
    }

    /**
     * These paths are shared with the provider index, which must point the matching interfaces at
     * these same paths so that lookup by class and lookup by path reach one entry.
     */
    companion object {
        const val PATH_JSON = "/service/json"
        const val PATH_PATH_REPLACE = "/service/path_replace"
        const val PATH_PRETREATMENT = "/service/pretreatment"
    }
}
