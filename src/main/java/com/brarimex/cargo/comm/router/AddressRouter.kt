/*
 * Opens the address screens through ARouter by path and passes arguments as intent extras. The
 * list overloads start the screen for a result, so the caller gets the chosen data back in
 * onActivityResult under its request code. The other routes start screens without expecting a
 * result. Each path constant must match the path that its target screen registers, or the route
 * finds nothing.
 */
package com.brarimex.cargo.comm.router

import android.app.Activity

import com.alibaba.android.arouter.launcher.ARouter
import com.brarimex.cargo.comm.model.OrderDetail

object AddressRouter {
    const val PATH_LIST = "/address/list"
    const val PATH_EDIT = "/address/edit"
    const val PATH_LOCATION = "/address/location"
    const val PATH_LOCATION_LEVEL = "/address/location/level"
    const val PATH_ROUTE_MAP = "/address/route/map"

    private const val GROUP_NAME = "address"

    /**
     * Starts the list for a result with no portId extra.
     */
    fun routeToList(activity: Activity, requestCode: Int) {
        ARouter.getInstance()
            .build(PATH_LIST)
            .navigation(activity, requestCode)
    }

    /**
     * Same as the overload above, but it also carries portId.
     */
    fun routeToList(activity: Activity, portId: String, requestCode: Int) {
        ARouter.getInstance()
            .build(PATH_LIST)
            .withString("portId", portId)
            .navigation(activity, requestCode)
    }

    fun routeToEdit() {
        ARouter.getInstance()
            .build(PATH_EDIT)
            .navigation()
    }

    fun routeToEdit(id: String) {
        ARouter.getInstance()
            .build(PATH_EDIT)
            .withString("id", id)
            .navigation()
    }

    /**
     * With the default null, the "query" extra is still put, holding null.
     */
    fun routeToLocation(selectedLocation: String? = null) {
        ARouter.getInstance()
            .build(PATH_LOCATION)
            .withString("query", selectedLocation)
            .navigation()
    }

    fun routeToLocationLevel() {
        ARouter.getInstance()
            .build(PATH_LOCATION_LEVEL)
            .navigation()
    }

    /**
     * Sends detail as a Parcelable under "detail", so OrderDetail must be Parcelable.
     */
    fun routeToMap(detail: OrderDetail) {
        ARouter.getInstance()
                .build(PATH_ROUTE_MAP)
                .withParcelable("detail", detail)
                .navigation()
    }

}
