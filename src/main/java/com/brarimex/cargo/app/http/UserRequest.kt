/*
 * Creates the UserService from the shared Retrofit instance on the first call, caches it, and
 * returns the cached one afterwards.
 */
package com.brarimex.cargo.app.http

import com.brarimex.cargo.core.netx.HttpCode

object UserRequest {

    private var service: UserService? = null

    fun send(): UserService {
        return service ?: HttpCode.instance.retrofit.create(UserService::class.java).also {
            service = it
        }
    }

}
