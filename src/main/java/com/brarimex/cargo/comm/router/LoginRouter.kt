/*
 * Opens the login screen. The new-task variant sets NEW_TASK so it can start outside an activity.
 * It also sets CLEAR_TOP to finish screens above an existing login instance, and withFlags
 * replaces any earlier flags instead of adding to them.
 */
package com.brarimex.cargo.comm.router

import android.content.Intent

import com.alibaba.android.arouter.launcher.ARouter

object LoginRouter {
    const val PATH_LOGIN = "/login/login"

    private const val GROUP_NAME = "login"

    fun routeToLogin() {
        ARouter.getInstance()
            .build(PATH_LOGIN)
            .navigation()
    }

    fun routeToLoginNewTask() {
        ARouter.getInstance()
                .build(PATH_LOGIN)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
    }
}
