/*
 * Declares suspending Retrofit endpoints that fetch a user by id and post profile edits; both
 * return a DataResult wrapping User.
 */
package com.brarimex.cargo.app.http

import com.brarimex.cargo.app.http.body.UserBody
import com.brarimex.cargo.comm.model.User
import com.brarimex.cargo.core.DataResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserService {

    /**
     * Retrofit omits the id query parameter when id is null.
     */
    @GET("/user/user/userInfo")
    suspend fun userInfo(@Query("id") id: String?): DataResult<User>

    /**
     * 编辑用户信息
     */
    @POST("/user/user/edit")
    suspend fun edit(@Body body: UserBody): DataResult<User>
}
