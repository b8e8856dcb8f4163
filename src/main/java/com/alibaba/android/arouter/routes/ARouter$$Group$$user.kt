package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.brarimex.cargo.app.ui.user.edit.ProfileEditActivity
import com.brarimex.cargo.comm.router.UserRouter

class `ARouter$$Group$$user` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas[UserRouter.PATH_EDIT] =
            RouteMeta.build(RouteType.ACTIVITY, ProfileEditActivity::class.java, UserRouter.PATH_EDIT, "user", null, -1, Int.MIN_VALUE)
    }
}
