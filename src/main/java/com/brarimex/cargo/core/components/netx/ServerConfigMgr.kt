/*
 * Process-wide holder of the active server configuration. init loads the persisted env code from
 * shared preferences into key and returns the registry; the caller adds configs, then calls
 * finish, which runs setup to choose the config matching key. setEnvironment persists a new env
 * code and swaps the active config at once.
 */
package com.brarimex.cargo.core.components.netx

import android.content.Context

import androidx.core.content.edit

import com.brarimex.cargo.core.utilx.Logger

/**
 * 部署管理
 */
object ServerConfigMgr {

    var key: ENV = ENV.PROD

    /**
     * Only decides whether setup logs the chosen config.
     */
    internal var debug = false

    val configs: ServerConfigs = ServerConfigs(this)

    /**
     * Starts as a MANUAL config with an empty base URL and stays that way if setup finds no config
     * registered for key.
     */
    var environment: ServerConfig = ServerConfig(env = ENV.MANUAL, baseUrl = "")
        private set

    fun init(context: Context, debug: Boolean): ServerConfigs {
        val sp = context.getSharedPreferences("server-url-config", Context.MODE_PRIVATE)
        val env = sp.getInt("env", ENV.PROD.value)
        key = ENV.valueOfEnv(env)
        this.debug = debug
        // Writes back the normalized code, so an unknown stored value like 7 is saved as 2 (PROD).
        sp.edit { putInt("env", key.value) }
        return configs
    }

    fun setEnvironment(context: Context, env: ENV): ServerConfig {
        val config = configs.get(env)
        if (config != null) {
            val sp = context.getSharedPreferences("server-url-config", Context.MODE_PRIVATE)
            sp.edit { putInt("env", env.value) }
            environment = config
        } else {
            // The persisted code and the active config are both left unchanged here.
            Logger.d("ServerConfigs", "env is not exist!")
        }
        return environment
    }

    fun setEnvironment(context: Context, config: ServerConfig): ServerConfig {
        val sp = context.getSharedPreferences("server-url-config", Context.MODE_PRIVATE)
        sp.edit { putInt("env", config.env.value) }
        environment = config
        return environment
    }

    internal fun setup() {
        environment = configs.get(key) ?: environment
        if (debug) Logger.d("ServerConfigs", environment.toString())
    }

}
