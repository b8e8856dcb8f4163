/*
 * Gson maps the login payload's userInfo, token, expire and hasEdit keys onto these renamed
 * properties.
 */
package com.brarimex.cargo.login.http.response

import com.google.gson.annotations.SerializedName
import com.brarimex.cargo.comm.model.User

data class LoginResponse(
    @SerializedName("userInfo") val user: User?,
    @SerializedName("token") val token: String?,
    @SerializedName("expire") val expired: String?,
    @SerializedName("hasEdit") val hasEdit: Boolean = false
)
