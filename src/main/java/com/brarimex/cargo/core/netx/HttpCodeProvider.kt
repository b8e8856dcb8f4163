/*
 * Lets the app supply the base URL and headers, and receive the code and timestamp found in JSON
 * responses.
 */
package com.brarimex.cargo.core.netx

import okhttp3.Request

interface HttpCodeProvider {

    // 请求链接
    fun createBaseUrl(debug: Boolean, prodType:String): String

    // 添加Header
    fun addHeaders(builder: Request.Builder)

    // 拦截到Body中的server错误Code回调
    fun onInterceptServerCode(code:String)

    // 拦截到Body中的server时间戳回调
    fun onInterceptServerTimestamp(timestamp:Long)
}
