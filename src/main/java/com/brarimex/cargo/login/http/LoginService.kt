/*
 * Declares the Retrofit endpoints for sending phone or email verification codes and logging in
 * with them; each posts a map body and suspends for a DataResult.
 */
package com.brarimex.cargo.login.http

import com.brarimex.cargo.core.DataResult
import com.brarimex.cargo.login.http.response.LoginResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Keeps the Map parameters free of Java wildcard types, so Retrofit reads plain Map<String,
 * Object> bodies.
 */
@JvmSuppressWildcards
interface LoginService {

    /** 发送手机验证码 */
    @POST("/user/login/sendVcode")
    suspend fun sendCode(@Body params: Map<String, Any?>): DataResult<String?>

    /** 手机号码登录 */
    @POST("/user/login/login")
    suspend fun phoneLogin(@Body params: Map<String, Any?>): DataResult<LoginResponse>

    /** 发送邮箱验证码 */
    @POST("/user/login/sendMailVcode")
    suspend fun sendEmailCode(@Body params: Map<String, Any?>): DataResult<String?>

    /** 邮箱登录 */
    @POST("/user/login/mailLogin")
    suspend fun emailLogin(@Body params: Map<String, Any?>): DataResult<LoginResponse>

}
