/*
 * Builds the Retrofit LocationService from the shared HttpCode instance on the first send call,
 * then reuses that cached service.
 */
package com.brarimex.cargo.address.http

import com.brarimex.cargo.core.netx.HttpCode

object LocationRequest {

    private var mService: LocationService? = null

    fun send(): LocationService {
        return mService ?: HttpCode.instance.retrofit.create(LocationService::class.java).also {
            mService = it
        }
    }
}
