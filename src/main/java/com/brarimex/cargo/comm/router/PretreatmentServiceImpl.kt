/*
 * Runs before each ARouter navigation. onPretreatment always returns true, which lets every route
 * go ahead, whereas a false result would stop that navigation.
 */
package com.brarimex.cargo.comm.router

import android.content.Context

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.brarimex.cargo.core.utilx.Logger

class PretreatmentServiceImpl : PretreatmentService {
    override fun init(context: Context?) {
        Logger.d("PretreatmentServiceImpl is start init")
    }

    override fun onPretreatment(context: Context?, postcard: Postcard?): Boolean {
        return true
    }
}
