/*
 * Writes the method and URL of each call to the debug log before passing it on. When enabled, it
 * also logs the status code and the start of the body.
 */
package com.brarimex.cargo.core.netx.interceptors

import com.brarimex.cargo.core.utilx.Logger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request, and its response when [showResponse] is set.
 */
class LoggerInterceptor(private val tag: String, private val showResponse: Boolean) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Logger.d(tag, "${request.method} ${request.url}")
        val response = chain.proceed(request)
        if (showResponse) {
            // peekBody copies at most 64 KiB without consuming the body, so the caller can still
            // read it in full.
            Logger.d(tag, "${response.code} ${request.url} ${response.peekBody(64 * 1024).string()}")
        }
        return response
    }
}
