/*
 * Shows the image at a given path in scaleView, loading it as a bitmap through Glide, and closes
 * when the image is tapped; the view model only fills the base class's slot.
 */
package com.bilibili.boxing_impl.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.ViewModelLazy
import com.bilibili.boxing_impl.R
import com.bilibili.boxing_impl.data.BoxingViewModel
import com.bilibili.boxing_impl.data.BoxingViewModelFactory
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.netx.GlideApp
import kotlinx.android.synthetic.main.activity_scale.*

class BoxingScaleActivity : CargoBaseActivity<BoxingViewModel>() {

    companion object {

        private const val KEY_PATH = "path"

        /**
         * Started as a plain activity, not for a result, so the caller gets nothing back.
         */
        fun start(context: Context, path: String) {
            Intent(context, BoxingScaleActivity::class.java).apply {
                putExtra(KEY_PATH, path)
                context.startActivity(this)
            }
        }
    }

    // Created only when viewModel is first read, scoped to this activity.
    private val viewModelDelegate = ViewModelLazy(
            BoxingViewModel::class,
            { viewModelStore },
            { BoxingViewModelFactory() }
    )


    override fun setLayoutId(): Int =
            R.layout.activity_scale

    override fun setupUI() {
        val path = intent.getStringExtra(KEY_PATH)
        // The load is asynchronous: the bitmap reaches scaleView only when Glide delivers it, and
        // no failure callback is overridden here.
        GlideApp.with(this)
                .asBitmap()
                .load(path)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        scaleView.setImageBitmap(resource)
                        // The attacher is told to update after the bitmap is swapped in, so its
                        // state reflects the new image.
                        scaleView.attacher.update()
                    }
                })
    }

    override fun setupEvent() {
        // Any tap on the image closes the screen; the tap coordinates are ignored.
        scaleView.setOnViewTapListener { _, _, _ ->
            finish()
        }
    }

    override fun setupData() {
    }

    override val viewModel: BoxingViewModel get() = viewModelDelegate.value


}
