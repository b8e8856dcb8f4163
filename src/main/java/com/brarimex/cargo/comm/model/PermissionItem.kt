package com.brarimex.cargo.comm.model

/**
 * @description 请求权限封装类
 */
data class PermissionItem(
        val name: String, val desc: String?, val required: Boolean, val image: Int)
