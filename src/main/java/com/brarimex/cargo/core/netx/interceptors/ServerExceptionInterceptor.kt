/*
 * Checks every response once the call returns. For a JSON body it reads the whole text and reports
 * any code other than empty or DATA_OK, and any time value, to the provider. It then returns a
 * response rebuilt from that text. Non-JSON or missing bodies pass through unchanged.
 */
package com.brarimex.cargo.core.netx.interceptors

import com.brarimex.cargo.core.DATA_OK
import com.brarimex.cargo.core.DATA_SYSTEM_ERR
import com.brarimex.cargo.core.netx.HttpCodeProvider
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * 拦截后台返回的错误码
 */

internal class ServerExceptionInterceptor(private val provider: HttpCodeProvider?):Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        return interceptResp(chain.proceed(chain.request()))
    }

    private fun interceptResp(response: Response): Response {
        val body = response.body
        //网络请求错误拦截
        body?.let {
            val type = it.contentType()
            if (type?.subtype == "json"){//判断是否是json
                try {
                    //获取响应的字符串信息
                    val source = response.peekBody(Long.MAX_VALUE).string()
                    val json = JSONObject(source)
                    val code = json.optString("code","")
                    // Tries "time", then "timestamp", else the sentinel -103132; e.g.
                    // {"timestamp":1700} gives 1700, and with neither key the callback is skipped.
                    val time = json.optLong("time",json.optLong("timestamp",-103132))
                    // 拦截Server异常
                    if (code != "" && code != DATA_OK) {
                        provider?.onInterceptServerCode(code)
                    }
                    if (time != -103132L){
                        provider?.onInterceptServerTimestamp(time)
                    }
                    //从新封装服务器返回信息
                    val body = ResponseBody.create(type, source)
                    return response.newBuilder().body(body).build()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    provider?.onInterceptServerCode(DATA_SYSTEM_ERR)
                    return response
                }
            }else{
                return response
            }
        }
        return response
    }
}
