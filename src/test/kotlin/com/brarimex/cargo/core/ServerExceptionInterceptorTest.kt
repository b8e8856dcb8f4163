/*
 * Checks that ServerExceptionInterceptor hands a JSON body on unchanged when that body is a
 * top-level array with non-ASCII text. The interceptor is placed before a second interceptor that
 * answers every call with a 200 response, so the first interceptor sees a real response.
 */
package com.brarimex.cargo.core

import com.brarimex.cargo.core.netx.interceptors.ServerExceptionInterceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerExceptionInterceptorTest {
    @Test
    fun aJsonArrayReachesTheCallerWhole() {
        val client = OkHttpClient.Builder()
            .addInterceptor(ServerExceptionInterceptor(null))
            .addInterceptor { chain ->
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("[\"上海港\",\"洋山港\"]".toResponseBody("application/json".toMediaType())).build()
            }
            .build()
        // No socket is opened, because the second interceptor returns without calling proceed, so
        // the URL only needs to parse.
        val response = client.newCall(Request.Builder().url("http://127.0.0.1:18080/ports").build()).execute()
        assertEquals("[\"上海港\",\"洋山港\"]", response.body!!.string())
    }
}
