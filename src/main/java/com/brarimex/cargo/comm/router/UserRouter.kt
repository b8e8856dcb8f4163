/*
 * Opens the user profile and profile-edit screens by ARouter path, with no extras. Each path must
 * match the one that its target screen registers.
 */
package com.brarimex.cargo.comm.router

import com.alibaba.android.arouter.launcher.ARouter

object UserRouter {
    const val PATH_PROFILE = "/user/profile"
    const val PATH_EDIT = "/user/edit"

    private const val GROUP_NAME = "user"

    fun routeToProfile() {
        ARouter.getInstance()
            .build(PATH_PROFILE)
            .navigation()
    }

    fun routeToProfileEdit() {
        ARouter.getInstance()
            .build(PATH_EDIT)
            .navigation()
    }
}
