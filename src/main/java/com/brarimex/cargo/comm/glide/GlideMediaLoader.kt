/*
 * Loads a local image file as a bitmap into Boxing's ImageView, resized to the requested width and
 * height, and reports success or failure to the optional Boxing callback; with a null callback the
 * load still runs unreported.
 */
package com.brarimex.cargo.comm.glide

import android.graphics.Bitmap
import android.widget.ImageView
import com.bilibili.boxing.loader.IBoxingCallback
import com.bilibili.boxing.loader.IBoxingMediaLoader
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.brarimex.cargo.core.netx.GlideApp
import java.io.File

/**
 * Boxing's image loader: local files through Glide, scaled to fit width x height.
 */
class GlideMediaLoader : IBoxingMediaLoader {

    override fun displayRaw(img: ImageView, absPath: String, width: Int, height: Int, callback: IBoxingCallback?) {
        GlideApp.with(img.context)
                .asBitmap()
                .load(File(absPath))
                .override(width, height)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        callback?.onFail(e)
                        // Returning false lets Glide go on with its default failure handling for
                        // the target.
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        callback?.onSuccess()
                        // Returning false lets Glide set the bitmap into img; returning true would
                        // leave the view unchanged.
                        return false
                    }
                })
                .into(img)
    }
}
