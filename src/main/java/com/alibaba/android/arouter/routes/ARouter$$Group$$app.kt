/*
 * Registers the main screen under AppRouter.PATH_MAIN in the app group, which ARouter loads on the
 * first navigation to a path of that group; the group string must stay "app" to match the root
 * table's key for this class.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.brarimex.cargo.app.ui.MainActivity
import com.brarimex.cargo.comm.router.AppRouter

class `ARouter$$Group$$app` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas[AppRouter.PATH_MAIN] =
            RouteMeta.build(RouteType.ACTIVITY, MainActivity::class.java, AppRouter.PATH_MAIN, "app", null, -1, Int.MIN_VALUE)
    }
}
