/*
 * Wraps the user edit and user fetch network calls in safeApiCall, so each yields a DataResult
 * with its own failure message.
 */
package com.brarimex.cargo.app.ui.user

import com.brarimex.cargo.app.http.UserRequest
import com.brarimex.cargo.app.http.body.UserBody
import com.brarimex.cargo.comm.model.User
import com.brarimex.cargo.core.DataResult
import com.brarimex.cargo.core.safeApiCall

class UserRemoteDataSource {

    suspend fun upload(body: UserBody): DataResult<User> = safeApiCall(
        call = { UserRequest.send().edit(body) },
        errorMsg = "用户信息上传失败"
    )

    /**
     * A null id is passed unchanged to userInfo.
     */
    suspend fun getUserInfo(id: String?): DataResult<User> = safeApiCall(
        call = { UserRequest.send().userInfo(id) },
        errorMsg = "用户信息获取失败"
    )
}
