package com.brarimex.cargo.login

//获取验证码
data class PhoneCodeUIModel(
    val errCode: Int
)
