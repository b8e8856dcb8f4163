/*
 * Starts the app's shared services once per process and owns session teardown. onCreate stores the
 * application and its context first, then derives a debug flag that it passes to routing, server
 * configuration and HTTP code handling. The nested provider links the HTTP layer back to the user
 * session: it adds the token header and sends the user to login when the server reports the token
 * invalid.
 */
package com.brarimex.cargo.app

import android.app.Application
import android.content.pm.ApplicationInfo

import com.bilibili.boxing.BoxingMediaLoader
import com.brarimex.cargo.comm.UserDataSource
import com.brarimex.cargo.comm.glide.GlideMediaLoader
import com.brarimex.cargo.comm.router.LoginRouter
import com.brarimex.cargo.comm.router.RouterRegistry
import com.brarimex.cargo.core.CargoActivityMgr
import com.brarimex.cargo.core.ContextHolder
import com.brarimex.cargo.core.DATA_TOKEN_INVALID
import com.brarimex.cargo.core.components.netx.ENV
import com.brarimex.cargo.core.components.netx.ServerConfig
import com.brarimex.cargo.core.components.netx.ServerConfigMgr
import com.brarimex.cargo.core.netx.HttpCode
import com.brarimex.cargo.core.netx.HttpCodeProvider
import okhttp3.Request

open class CargoApp : Application() {

    companion object {
        /**
         * Set at the start of onCreate; because it is lateinit, reading it before then throws.
         */
        lateinit var app: CargoApp
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        ContextHolder.context = applicationContext

        // True for debuggable builds; the same flag switches debug behaviour in the router, the
        // server config and HttpCode.
        val debug = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        RouterRegistry.init(this, debug)

        // The three environments are registered before HttpCode starts, because the provider's
        // createBaseUrl reads ServerConfigMgr.environment.
        ServerConfigMgr.init(this, debug)
            .add(ServerConfig(ENV.DEV, getString(R.string.server_url_dev)))
            .add(ServerConfig(ENV.BETA, getString(R.string.server_url_beta)))
            .add(ServerConfig(ENV.PROD, getString(R.string.server_url_prod)))
            .finish()
        HttpCode.instance.init(CargoHttpCodeProvider(), debug)

        BoxingMediaLoader.getInstance().init(GlideMediaLoader())
    }

    /**
     * Clears the session, closes every screen and shows login.
     */
    fun logout() {
        // The session is cleared before routing, so the login screen starts with no user or token
        // stored.
        clearSession()
        CargoActivityMgr.clear()
        LoginRouter.routeToLoginNewTask()
    }

    private fun clearSession() {
        UserDataSource.getInstance().apply {
            user = null
            token = null
            edit = null
        }
    }

    private class CargoHttpCodeProvider : HttpCodeProvider {

        override fun createBaseUrl(debug: Boolean, prodType: String): String =
            ServerConfigMgr.environment.getBaseUrl(HttpCode.BASE_URL)

        override fun addHeaders(builder: Request.Builder) {
            // With no stored token, the request goes out without the header.
            UserDataSource.getInstance().token?.let { builder.addHeader("token", it) }
        }

        /**
         * Unlike logout, this path clears the session and opens login without closing the open
         * screens through CargoActivityMgr.
         */
        override fun onInterceptServerCode(code: String) {
            if (code == DATA_TOKEN_INVALID) {
                app.clearSession()
                LoginRouter.routeToLoginNewTask()
            }
        }

        /**
         * Server timestamps are accepted and ignored.
         */
        override fun onInterceptServerTimestamp(timestamp: Long) {}
    }
}
