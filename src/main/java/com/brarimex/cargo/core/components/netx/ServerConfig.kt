/*
 * Holds one environment's settings: its ENV, a base URL, and a string map of extras that starts
 * with the base URL and grows through chained put calls.
 */
package com.brarimex.cargo.core.components.netx

import android.text.TextUtils

/**
 * 项目配置类
 */
class ServerConfig(val env: ENV, private val baseUrl: String) {

    private val extras by lazy { mutableMapOf<String, String>() }

    init {
        extras["baseUrl"] = baseUrl
    }

    fun put(key: String, value: String): ServerConfig {
        extras[key] = value
        return this
    }

    fun get(key: String, defaultValue: String): String {
        return extras[key] ?: defaultValue
    }

    /**
     * Reads the constructor value rather than extras, so put("baseUrl", ...) leaves this result
     * unchanged; an empty URL returns defaultValue.
     */
    fun getBaseUrl(defaultValue: String): String {
        return if (!TextUtils.isEmpty(baseUrl)) baseUrl else defaultValue
    }

    fun getServiceName(): String {
        return env.serviceName
    }

    override fun toString(): String {
        return "name: ${env.serviceName}\n" +
                " baseUrl:$baseUrl"
    }
}
