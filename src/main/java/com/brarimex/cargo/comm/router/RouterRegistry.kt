/*
 * Sets up ARouter for the application. In debug builds, logging and debug mode are switched on
 * before init, which reads them.
 */
package com.brarimex.cargo.comm.router

import android.app.Application

import com.alibaba.android.arouter.launcher.ARouter

object RouterRegistry {
    fun init(app: Application, debug: Boolean) {
        if (debug) {
            ARouter.openLog()
            ARouter.openDebug()
        }

        ARouter.init(app)
    }
}
