/*
 * Builds and caches one shared Retrofit instance for server calls. init stores the provider and
 * debug flag and takes the base URL from the provider. The first read of retrofit fixes that URL
 * and the client, so init must run before it. Without a provider, building the client throws.
 */
package com.brarimex.cargo.core.netx

import com.brarimex.cargo.core.netx.interceptors.CommonRequestParamsInterceptor
import com.brarimex.cargo.core.netx.interceptors.LoggerInterceptor
import com.brarimex.cargo.core.netx.interceptors.ServerExceptionInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 公共网络封装,业务依赖层类
 */
class HttpCode private constructor() {
    companion object {

        const val BASE_URL: String = "https://api.example/"

        val instance: HttpCode
            get() {
                // The volatile field and the second null check inside the lock let only one thread
                // create the instance.
                if (sharedInstance == null) {
                    synchronized(HttpCode::class.java) {
                        if (sharedInstance == null) {
                            sharedInstance = HttpCode()
                        }
                    }
                }
                return sharedInstance!!
            }

        @Volatile
        private var sharedInstance: HttpCode? = null
    }

    private var provider: HttpCodeProvider? = null

    private var debug: Boolean = false
    private var prod: String? = null

    private var retrofitInstance: Retrofit? = null

    var baseUrl: String = BASE_URL
        private set

    /**
     * Built once, on first use, from the provider and debug flag set at that moment; later init
     * calls leave it unchanged.
     */
    private val okHttpClient: OkHttpClient by lazy{providerOkHttpClient()}

    fun init(provider: HttpCodeProvider, debug: Boolean = false, prodType: String = "release"){
        this.provider = provider
        this.debug = debug
        this.prod = prodType
        baseUrl = provider.createBaseUrl(debug, prodType)
        providerOkHttpClient()
    }


    val retrofit: Retrofit
        get() {
            retrofitInstance?.let {
                return it
            }
            // Cached after the first build, so the base URL read here stays in use even if init
            // changes it later.
            retrofitInstance = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .build()
            return retrofitInstance!!
        }

    private fun providerOkHttpClient(): OkHttpClient {
        val httpBuilder = OkHttpClient.Builder()
        // The headers interceptor, added first, wraps the rest; the logger, added last, sees the
        // final request and the raw response.
        httpBuilder.addInterceptor(CommonRequestParamsInterceptor(provider))
        httpBuilder.addInterceptor(ServerExceptionInterceptor(provider))
        if (debug) {
            httpBuilder.addInterceptor(LoggerInterceptor("HttpCode",true))
        }
        httpBuilder.readTimeout(15, TimeUnit.SECONDS)
        httpBuilder.writeTimeout(15, TimeUnit.SECONDS)
        httpBuilder.connectTimeout(15, TimeUnit.SECONDS)
        return httpBuilder.build()
    }
}
