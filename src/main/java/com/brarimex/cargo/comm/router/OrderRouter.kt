/*
 * Opens the order screens by ARouter path. The main screen receives a String "key" extra, and the
 * detail screen receives a Parcelable order under "order".
 */
package com.brarimex.cargo.comm.router

import com.alibaba.android.arouter.launcher.ARouter
import com.brarimex.cargo.comm.model.OrderDetail

object OrderRouter {
    const val PATH_ORDER_MAIN = "/order/main"
    const val PATH_ORDER_ALL = "/order/all"
    const val PATH_ORDER_DETAIL = "/order/detail"

    private const val GROUP_NAME = "order"

    /**
     * key is passed as given, with no check on its content.
     */
    fun routeToOrderMain(key: String) {
        ARouter.getInstance()
            .build(PATH_ORDER_MAIN)
            .withString("key", key)
            .navigation()
    }

    fun routeToOrderAll() {
        ARouter.getInstance()
            .build(PATH_ORDER_ALL)
            .navigation()
    }

    /**
     * OrderDetail must be Parcelable to travel as an extra.
     */
    fun routeToOrderDetail(orderDetail: OrderDetail) {
        ARouter.getInstance()
            .build(PATH_ORDER_DETAIL)
            .withParcelable("order", orderDetail)
            .navigation()
    }
}
