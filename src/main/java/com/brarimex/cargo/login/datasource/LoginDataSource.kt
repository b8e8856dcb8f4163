/*
 * Wraps the four login API calls in safeApiCall, each sending its fields as a string map together
 * with a user-facing message string. The code requests yield a DataResult of a nullable string,
 * and the logins yield a DataResult of LoginResponse.
 */
package com.brarimex.cargo.login.datasource

import com.brarimex.cargo.core.DataResult
import com.brarimex.cargo.core.safeApiCall
import com.brarimex.cargo.login.http.LoginRequest
import com.brarimex.cargo.login.http.response.LoginResponse

class LoginDataSource {
    suspend fun sendPhoneCode(areaCode: String, phone: String): DataResult<String?> = safeApiCall({
        LoginRequest.request().sendCode(
            mapOf(
                "areaCode" to areaCode,
                "phone" to phone
            )
        )
    }, "验证码获取失败")

    /**
     * The verification code goes under the lowercase "vcode" key, and the phone is sent without an
     * area code.
     */
    suspend fun phoneLogin(phone: String, vCode: String): DataResult<LoginResponse> = safeApiCall({
        LoginRequest.request().phoneLogin(
            mapOf(
                "vcode" to vCode,
                "phone" to phone
            )
        )
    }, "登录异常，请稍后重试")

    suspend fun sendEmailCode(email: String): DataResult<String?> = safeApiCall({
        LoginRequest.request().sendEmailCode(
            mapOf(
                "mail" to email
            )
        )
    }, "验证码获取失败")

    /**
     * The email address is sent under the "mail" key, the same key sendEmailCode uses.
     */
    suspend fun emailLogin(email: String, vCode: String): DataResult<LoginResponse> = safeApiCall({
        LoginRequest.request().emailLogin(
            mapOf(
                "vcode" to vCode,
                "mail" to email
            )
        )
    }, "登录异常，请稍后重试")
}
