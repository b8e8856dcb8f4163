/*
 * Hooks ARouter's path rewriting. Both methods return their input unchanged, so every route
 * resolves to the exact path or Uri that was built.
 */
package com.brarimex.cargo.comm.router

import android.content.Context
import android.net.Uri

import com.alibaba.android.arouter.facade.service.PathReplaceService
import com.brarimex.cargo.core.utilx.Logger

class PathReplaceServiceImpl : PathReplaceService {
    override fun init(context: Context) {
        Logger.d("PathReplaceServiceImpl is start init")
    }

    override fun forString(path: String): String = path

    override fun forUri(uri: Uri): Uri = uri
}
