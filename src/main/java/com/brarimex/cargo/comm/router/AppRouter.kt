/*
 * Returns to the main screen. CLEAR_TOP finishes any activities above an existing main instance,
 * so Back does not reach them.
 */
package com.brarimex.cargo.comm.router

import android.content.Intent

import com.alibaba.android.arouter.launcher.ARouter

object AppRouter {
    const val PATH_MAIN = "/app/main"

    private const val GROUP = "app"

    fun routeToMain() {
        ARouter.getInstance()
            .build(PATH_MAIN)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation()
    }
}
