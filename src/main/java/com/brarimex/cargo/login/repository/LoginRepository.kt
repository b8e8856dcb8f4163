/*
 * Wraps LoginDataSource for the phone and email login flows. Code-sending calls pass results
 * straight through. On success, login calls copy the returned user, token and edit flag into the
 * shared UserDataSource, then narrow the result to the user while keeping code and msg.
 */
package com.brarimex.cargo.login.repository

import com.brarimex.cargo.comm.UserDataSource
import com.brarimex.cargo.comm.model.User
import com.brarimex.cargo.core.DataResult
import com.brarimex.cargo.login.datasource.LoginDataSource
import com.brarimex.cargo.login.http.response.LoginResponse

class LoginRepository {

    private val dataSource by lazy { LoginDataSource() }

    /** 发送手机验证码 */
    suspend fun sendPhoneCode(areaCode: String, phone: String) =
        dataSource.sendPhoneCode(areaCode, phone)

    /** 手机号登录 */
    suspend fun phoneLogin(phone: String, vCode: String): DataResult<User?> {
        val result = dataSource.phoneLogin(phone, vCode)
        return if (result.success()) {
            // A successful result with no data stores nothing and yields a null user.
            result.data?.let {
                setLoginResponse(it)
            }
            DataResult(result.data?.user, result.code, result.msg)
        } else {
            // Failures drop any payload but keep the server's code and message.
            DataResult(null, result.code, result.msg)
        }
    }

    /** 发送邮件验证码 */
    suspend fun sendEmailCode(email: String) = dataSource.sendEmailCode(email)

    /** 邮箱登录 */
    suspend fun emailLogin(email: String, vCode: String): DataResult<User?> {
        val result = dataSource.emailLogin(email, vCode)
        return if (result.success()) {
            result.data?.let {
                setLoginResponse(it)
            }
            DataResult(result.data?.user, result.code, result.msg)
        } else {
            DataResult(null, result.code, result.msg)
        }
    }

    /** 设置登录响应信息 */
    private fun setLoginResponse(resp: LoginResponse) {
        val instance = UserDataSource.getInstance()
        // Only user, token and edit are stored; the expire value is not kept.
        instance.user = resp.user
        instance.token = resp.token
        instance.edit = resp.hasEdit
    }
}
