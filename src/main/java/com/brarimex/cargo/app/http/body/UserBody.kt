/*
 * Holds the profile fields that edit sends as its JSON request body; Gson names each property by
 * its SerializedName key.
 */
package com.brarimex.cargo.app.http.body

import com.google.gson.annotations.SerializedName

/**
 * Only nickname and avatar differ from their JSON keys, which are nickName and userAvatar.
 */
data class UserBody(
    /**
     * 昵称
     */
    @SerializedName("nickName")
    var nickname: String?,
    /**
     * 头像
     */
    @SerializedName("userAvatar")
    var avatar: String?,
    /**
     * 邮箱
     */
    @SerializedName("email")
    var email: String?,
    /**
     * 手机号
     */
    @SerializedName("mobile")
    var mobile: String?,

    /**
     * 公司名称
     */
    @SerializedName("companyName")
    var companyName: String?,
    /**
     * 公司代码
     */
    @SerializedName("companyCode")
    var companyCode: String?,
    /**
     * 职位
     */
    @SerializedName("jobTitle")
    var jobTitle: String?
)
