/*
 * Maps each service interface's fully qualified class name to the RouteMeta of its implementation,
 * so navigation(Class) can find a provider without knowing its path. ARouter itself asks by class
 * for SerializationService, PathReplaceService and PretreatmentService, so registering them here
 * is what switches on the app's own JSON, path rewriting and pretreatment hooks.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.PathReplaceService
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.brarimex.cargo.app.ui.inquiry.expense.ExpenseDetailSerivceImpl
import com.brarimex.cargo.comm.router.GsonParserServiceImpl
import com.brarimex.cargo.comm.router.PathReplaceServiceImpl
import com.brarimex.cargo.comm.router.PretreatmentServiceImpl
import com.brarimex.cargo.comm.router.ServiceRouter
import com.brarimex.cargo.comm.router.services.ExpenseDetailService

// Service interface name -> its provider, for navigation(Class).
class `ARouter$$Providers$$cargo` : IProviderGroup {
    override fun loadInto(providers: MutableMap<String, RouteMeta>) {
        // Each RouteMeta repeats the path and group of the matching entry in the service group, so
        // the class lookup and the path lookup end at the same implementation.
        providers[SerializationService::class.java.name] = RouteMeta.build(RouteType.PROVIDER, GsonParserServiceImpl::class.java,
            `ARouter$$Group$$service`.PATH_JSON, "service", null, -1, Int.MIN_VALUE)
        providers[PathReplaceService::class.java.name] = RouteMeta.build(RouteType.PROVIDER, PathReplaceServiceImpl::class.java,
            `ARouter$$Group$$service`.PATH_PATH_REPLACE, "service", null, -1, Int.MIN_VALUE)
        providers[PretreatmentService::class.java.name] = RouteMeta.build(RouteType.PROVIDER, PretreatmentServiceImpl::class.java,
            `ARouter$$Group$$service`.PATH_PRETREATMENT, "service", null, -1, Int.MIN_VALUE)
        // ExpenseDetailService is the app's own interface, found here by name; its path comes from
        // ServiceRouter rather than from the service group's constants.
        providers[ExpenseDetailService::class.java.name] = RouteMeta.build(RouteType.PROVIDER, ExpenseDetailSerivceImpl::class.java,
            ServiceRouter.SERVICE_EXPENSE_DETAIL_DIALOG, "service", null, -1, Int.MIN_VALUE)
    }
}
