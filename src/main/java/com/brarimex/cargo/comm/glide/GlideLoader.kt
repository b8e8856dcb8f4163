/*
 * Loads images into ImageViews through GlideApp and picks the source by the form of the string.
 * Null falls back to the bundled default avatar, a string starting with "http" is loaded as a URL,
 * and anything else is read as a local file path. The avatar variants size the request to the
 * view's measured width. photo instead rounds the corners and sends even the default drawable
 * through Glide.
 */
package com.brarimex.cargo.comm.glide

import android.content.Context
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.brarimex.cargo.comm.R
import com.brarimex.cargo.core.netx.GlideApp
import com.brarimex.cargo.core.uix.transformations.RoundedCornersTransformation
import com.brarimex.cargo.core.utilx.UIUtil
import java.io.File

object GlideLoader {

    fun avatar(activity: AppCompatActivity, view: ImageView, avatar: String?) {
        if (avatar == null) {
            // Clearing first cancels any pending Glide request on this view, so a late load cannot
            // replace the default image set on the next line.
            GlideApp.with(activity).clear(view)
            view.setImageResource(R.drawable.ic_default_avatar)
        } else if (avatar.startsWith("http")) {
            GlideApp.with(activity)
                    .load(avatar)
                    .placeholder(R.drawable.ic_default_avatar)
                    .override(view.measuredWidth)
                    .into(view)
        } else {
            GlideApp.with(activity)
                    .load(File(avatar))
                    .placeholder(R.drawable.ic_default_avatar)
                    .override(view.measuredWidth)
                    .into(view)
        }
    }

    fun avatar(context: Context, view: ImageView, avatar: String?) {
        if (avatar == null) {
            view.setImageResource(R.drawable.ic_default_avatar)
        } else if (avatar.startsWith("http")) {
            GlideApp.with(context)
                    .load(avatar)
                    .placeholder(R.drawable.ic_default_avatar)
                    .override(view.measuredWidth)
                    .into(view)
        } else {
            GlideApp.with(context)
                    .load(File(avatar))
                    .placeholder(R.drawable.ic_default_avatar)
                    .override(view.measuredWidth)
                    .into(view)
        }
    }

    fun photo(context: Context, view: ImageView, avatar: String?) {
        // The corner radius is 4dp converted to pixels for this context's density.
        val transformation = RoundedCornersTransformation(UIUtil.dp2px(context, 4f), 0)
        if (avatar == null) {
            // The default drawable goes through Glide rather than setImageResource so that the
            // rounded-corner transform also applies to it.
            GlideApp.with(context)
                    .load(R.drawable.ic_default_avatar)
                    .transform(transformation)
                    .placeholder(R.drawable.ic_default_avatar)
                    .into(view)
        } else if (avatar.startsWith("http")) {
            GlideApp.with(context)
                    .load(avatar)
                    .transform(transformation)
                    .placeholder(R.drawable.ic_default_avatar)
                    .into(view)
        } else {
            GlideApp.with(context)
                    .load(File(avatar))
                    .transform(transformation)
                    .placeholder(R.drawable.ic_default_avatar)
                    .into(view)
        }
    }
}
