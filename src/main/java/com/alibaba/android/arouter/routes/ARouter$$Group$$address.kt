/*
 * Registers the five address screens with ARouter. loadInto puts each AddressRouter path constant
 * into the router's route map, paired with a RouteMeta naming the activity to start. The router
 * calls it once, on the first navigation to a path of the address group, because the root table
 * maps that group name to this class.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.brarimex.cargo.address.level.LocationLevelActivity
import com.brarimex.cargo.address.list.AddressListActivity
import com.brarimex.cargo.address.location.LocationSearchActivity
import com.brarimex.cargo.address.manager.AddressEditActivity
import com.brarimex.cargo.address.maps.RoutePlanningActivity
import com.brarimex.cargo.comm.router.AddressRouter

class `ARouter$$Group$$address` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Every entry uses group "address", no parameter types, and the same priority and extra
        // values. A path constant that repeats another would overwrite the earlier entry, since
        // the map keeps one value per key.
        atlas[AddressRouter.PATH_LIST] =
            RouteMeta.build(RouteType.ACTIVITY, AddressListActivity::class.java, AddressRouter.PATH_LIST, "address", null, -1, Int.MIN_VALUE)
        atlas[AddressRouter.PATH_EDIT] =
            RouteMeta.build(RouteType.ACTIVITY, AddressEditActivity::class.java, AddressRouter.PATH_EDIT, "address", null, -1, Int.MIN_VALUE)
        atlas[AddressRouter.PATH_LOCATION] =
            RouteMeta.build(RouteType.ACTIVITY, LocationSearchActivity::class.java, AddressRouter.PATH_LOCATION, "address", null, -1, Int.MIN_VALUE)
        atlas[AddressRouter.PATH_LOCATION_LEVEL] =
            RouteMeta.build(RouteType.ACTIVITY, LocationLevelActivity::class.java, AddressRouter.PATH_LOCATION_LEVEL, "address", null, -1, Int.MIN_VALUE)
        atlas[AddressRouter.PATH_ROUTE_MAP] =
            RouteMeta.build(RouteType.ACTIVITY, RoutePlanningActivity::class.java, AddressRouter.PATH_ROUTE_MAP, "address", null, -1, Int.MIN_VALUE)
    }
}
