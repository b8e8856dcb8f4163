/*
 * Lazily creates one Retrofit LoginService from the shared HttpCode client, then returns that
 * cached instance.
 */
package com.brarimex.cargo.login.http

import com.brarimex.cargo.core.netx.HttpCode

object LoginRequest {

    private var service: LoginService? = null

    fun request(): LoginService {
        if (service == null) {
            service = HttpCode.instance.retrofit.create(LoginService::class.java)
        }
        return service!!
    }

}
