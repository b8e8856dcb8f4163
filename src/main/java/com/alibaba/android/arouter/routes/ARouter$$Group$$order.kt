/*
 * Registers the three order screens (the order home, the full list and the detail page) as
 * activity routes of the order group, loaded by ARouter on the first navigation to any path in
 * that group.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.brarimex.cargo.comm.router.OrderRouter
import com.brarimex.cargo.order.OrderAllActivity
import com.brarimex.cargo.order.OrderMainActivity
import com.brarimex.cargo.order.detail.OrderDetailActivity

class `ARouter$$Group$$order` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // The group argument must stay "order", the key under which the root table lists this
        // class.
        atlas[OrderRouter.PATH_ORDER_MAIN] =
            RouteMeta.build(RouteType.ACTIVITY, OrderMainActivity::class.java, OrderRouter.PATH_ORDER_MAIN, "order", null, -1, Int.MIN_VALUE)
        atlas[OrderRouter.PATH_ORDER_ALL] =
            RouteMeta.build(RouteType.ACTIVITY, OrderAllActivity::class.java, OrderRouter.PATH_ORDER_ALL, "order", null, -1, Int.MIN_VALUE)
        atlas[OrderRouter.PATH_ORDER_DETAIL] =
            RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity::class.java, OrderRouter.PATH_ORDER_DETAIL, "order", null, -1, Int.MIN_VALUE)
    }
}
