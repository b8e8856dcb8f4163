/*
 * Names the string status codes and gives one predicate per code.
 */
package com.brarimex.cargo.comm.model

object HttpCode : AppConst() {
    const val SYSTEM_SUCCESS = "SYSTEM_SUCCESS"
    const val NETWORK_ERR = "NETWORK_ERR"
    const val SYSTEM_ERR = "SYSTEM_ERR"
    const val CLIENT_ERR = "CLIENT_ERR"
    const val SYSTEM_TOKEN_INVALID = "SYSTEM_TOKEN_INVALID"

    /**
     * == compares string contents, so an unknown code makes all five predicates return false.
     */
    fun isTokenInvalid(code: String) = SYSTEM_TOKEN_INVALID == code

    fun isSystemError(code: String) = SYSTEM_ERR == code

    fun isNetworkError(code: String) = NETWORK_ERR == code

    fun isSuccess(code: String) = SYSTEM_SUCCESS == code

    fun isClientError(code: String) = CLIENT_ERR == code
}
