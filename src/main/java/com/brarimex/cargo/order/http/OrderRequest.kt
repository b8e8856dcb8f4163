package com.brarimex.cargo.order.http

import com.brarimex.cargo.core.netx.HttpCode

object OrderRequest {
    /**
     * Stays null until the first send() call.
     */
    private var service: OrderService? = null

    // Lazily creates and caches the Retrofit service
    fun send(): OrderService {
        return service ?: HttpCode.instance.retrofit.create(OrderService::class.java).also {
            service = it
        }
    }
}
