/*
 * Updates and fetches user data: for an edit, any avatar is first uploaded through OSSCargoClient,
 * then the remote call runs, and on success the returned user is cached in the shared
 * UserDataSource singleton.
 */
package com.brarimex.cargo.app.ui.user

import com.brarimex.cargo.app.http.body.UserBody
import com.brarimex.cargo.comm.UserDataSource
import com.brarimex.cargo.comm.model.User
import com.brarimex.cargo.core.DataResult
import com.brarimex.cargo.core.netx.oss.OSSCargoClient

/**
 * 用户信息业务处理
 */
class UserRepository {

    private val dataSource: UserRemoteDataSource by lazy { UserRemoteDataSource() }

    //用户信息修改
    suspend fun upload(body: UserBody, avatarPath: String?): DataResult<Boolean> {
        avatarPath?.let {//上传头像
            try {
                // The value returned by the avatar upload replaces body.avatar, so the profile
                // request carries it.
                body.avatar = OSSCargoClient.instance.upload(avatarPath)
            }catch (e: Exception){
                // Any avatar upload exception ends here, so the profile is never sent.
                return DataResult(false, "SYSTEM_ERR", "头像上传失败")
            }
        }
        //上传用户信息
        val result = dataSource.upload(body)
        if (result.success()) {
            result.data?.let { user ->
                UserDataSource.getInstance().user = user
                UserDataSource.getInstance().edit = true
            }
        }
        // Only success, code and message are passed on; the returned user is not.
        return DataResult(result.success(), result.code, result.msg)
    }

    //获取用户信息
    suspend fun getUserInfo(id:String?=null): DataResult<User> {
        val result = dataSource.getUserInfo(id)
        if (result.success()) {
            result.data?.let { user ->
                UserDataSource.getInstance().user = user
            }
        }
        return result
    }


}
