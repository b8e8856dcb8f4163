/*
 * Registers the login screen as the only route of the login group; LoginRouter's routing, used by
 * CargoApp on logout and on an invalid token, resolves through this entry.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.brarimex.cargo.comm.router.LoginRouter
import com.brarimex.cargo.login.LoginActivity

class `ARouter$$Group$$login` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas[LoginRouter.PATH_LOGIN] =
            RouteMeta.build(RouteType.ACTIVITY, LoginActivity::class.java, LoginRouter.PATH_LOGIN, "login", null, -1, Int.MIN_VALUE)
    }
}
