/*
 * Registry of ServerConfig entries keyed by ENV, so adding a second config for the same ENV
 * replaces the first; finish hands control back to the manager to apply the persisted selection.
 */
package com.brarimex.cargo.core.components.netx

/**
 * 配置类
 */
class ServerConfigs constructor(private val serverConfigMgr: ServerConfigMgr) {

    private val configs = mutableMapOf<ENV, ServerConfig>()

    fun add(config: ServerConfig): ServerConfigs {
        configs[config.env] = config
        return this
    }

    fun delete(env: ENV): ServerConfigs {
        configs.remove(env)
        return this
    }

    fun getAll(): Map<ENV, ServerConfig> {
        return configs
    }

    fun get(env: ENV): ServerConfig? {
        return configs[env]
    }

    fun finish() {
        serverConfigMgr.setup()
    }
}
