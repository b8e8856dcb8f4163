/*
 * Copies each request, lets the provider add its headers, then adds a fixed platform header.
 */
package com.brarimex.cargo.core.netx.interceptors

import com.brarimex.cargo.core.netx.HttpCodeProvider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 公共请求参数拦截器
 */

internal class CommonRequestParamsInterceptor(private val provider: HttpCodeProvider?):Interceptor{
    /**
     * Throws when the client is built, so a missing provider fails before any request.
     */
    init {
        if (provider == null) {
            throw IllegalArgumentException("the provider is NULL before use http")
        }
    }
    override fun intercept(chain: Interceptor.Chain):Response{
        val builder = chain.request().newBuilder()
        provider?.addHeaders(builder)
        builder.addHeader("platform","android")
        return chain.proceed(builder.build())
    }
}
