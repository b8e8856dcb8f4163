/*
 * Lists the deployment environments, each pairing a persisted integer code with a display name.
 */
package com.brarimex.cargo.core.components.netx

/**
 * 环境的枚举
 */
enum class ENV constructor(val value: Int, val serviceName: String) {

    DEV(0, "开发环境"),
    BETA(1, "测试环境"),
    PROD(2, "线上环境"),
    MANUAL(3, "自定义环境");

    companion object {
        /**
         * Maps a stored code back to its entry; any unknown code, such as 7, yields PROD.
         */
        fun valueOfEnv(value: Int): ENV {
            return when (value) {
                0 -> DEV
                1 -> BETA
                2 -> PROD
                3 -> MANUAL
                else -> PROD
            }
        }
    }
}
