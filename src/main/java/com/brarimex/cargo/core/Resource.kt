/*
 * Wraps a result with a success, error or loading status, optional data and message, and an error
 * code; the companion factories build each case.
 */
package com.brarimex.cargo.core

data class Resource<T>(val status: Int, val data: T?, val message: String?, val errCode: Int = 0) {

    fun ok() = status == SUCCESS

    fun failed() = status == ERROR

    fun loading() = status == LOADING

    companion object {
        private const val SUCCESS = 0
        private const val ERROR = 1
        private const val LOADING = 2

        fun <T : Any?> success(data: T) = Resource(SUCCESS, data, null)

        /**
         * Errors default to code 500 unless one is given.
         */
        fun <T : Any?> error(msg: String?, data: T? = null, errCode: Int = 500) = Resource(ERROR, data, msg, errCode)

        fun <T: Any?> loading(msg: String = "处理中...", data: T? = null) = Resource(LOADING, data, msg)

    }
}
