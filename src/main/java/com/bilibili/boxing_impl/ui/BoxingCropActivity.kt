/*
 * Crops one image. Callers start it for a result with a file path and a viewport ratio, and the
 * file is drawn into cropView at screen width. Tapping next on the title bar passes cropView's
 * output to BoxingViewModel.crop. The view model answers through fileCropSender, observed here,
 * which either returns the cropped data and finishes or reports the failure while the screen stays
 * open.
 */
package com.bilibili.boxing_impl.ui

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import com.bilibili.boxing.BoxingMediaLoader
import com.bilibili.boxing.loader.IBoxingCallback
import com.bilibili.boxing_impl.R
import com.bilibili.boxing_impl.data.BoxingCropper
import com.bilibili.boxing_impl.data.BoxingViewModel
import com.bilibili.boxing_impl.data.BoxingViewModelFactory
import com.gyf.immersionbar.ImmersionBar
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.utilx.UIUtil
import kotlinx.android.synthetic.main.activity_crop.*

class BoxingCropActivity : CargoBaseActivity<BoxingViewModel>(), IBoxingCallback {

    companion object {
        /**
         * Both overloads put the same two extras, whose keys must match the reads in setupUI and
         * setupData; this one delivers the result to the fragment.
         */
        fun start(fragment: Fragment, path: String, requestCode: Int, viewPortRadio: Float) {
            Intent(fragment.context, BoxingCropActivity::class.java).apply {
                putExtra("path", path)
                putExtra("viewPortRadio", viewPortRadio)
                fragment.startActivityForResult(this, requestCode)
            }
        }

        fun start(activity: Activity, path: String, requestCode: Int, viewPortRadio: Float) {
            Intent(activity, BoxingCropActivity::class.java).apply {
                putExtra("path", path)
                putExtra("viewPortRadio", viewPortRadio)
                activity.startActivityForResult(this, requestCode)
            }
        }
    }

    // Created on the first read of viewModel and held in this activity's ViewModelStore, so it
    // survives configuration changes.
    private val viewModelDelegate = ViewModelLazy(
            BoxingViewModel::class,
            { viewModelStore },
            { BoxingViewModelFactory() }
    )

    override fun setLayoutId(): Int =
            R.layout.activity_crop


    override fun setupStatusBar() {
        super.setupStatusBar()
        ImmersionBar.with(this).titleBar(titleBarView).init()
    }

    override fun setupUI() {
        // Falls back to a ratio of 1.0 when the extra is missing.
        cropView.setViewportRatio(intent.getFloatExtra("viewPortRadio", 1.0F))
    }

    override fun setupData() {
        intent.getStringExtra("path")?.let { path ->
            val screenWidth = UIUtil.getScreenWidth(this)
            // Screen width is used for both target dimensions; load success or failure comes back
            // through onSuccess and onFail below.
            BoxingMediaLoader.getInstance().displayRaw(cropView, path, screenWidth, screenWidth, this)
        }
    }

    override fun setupEvent() {
        titleBarView.setOnNextClickListener {
            crop()
        }
    }

    override fun setupLifecycle() {
        super.setupLifecycle()
        viewModel.fileCropSender.observe(this, Observer {
            // A null from consume() is skipped, and an event that is neither ok nor failed changes
            // nothing.
            val event = it.consume()
            event?.run {
                if (ok()) {
                    setResult(RESULT_OK, BoxingCropper.setCropResult(Intent(), event.data))
                    finish()
                } else if (failed()) {
                    this@BoxingCropActivity.showToast("图片裁剪失败")
                    // Sets the error result without calling finish, so the screen stays open after
                    // the toast.
                    this@BoxingCropActivity.setResultError(java.lang.IllegalArgumentException(event.message))
                }
            }
        })
    }


    private fun crop() {
        // A null crop sends nothing to the view model.
        cropView.crop()?.let {
            viewModel.crop(it)
        }
    }

    private fun setResultError(exception: Throwable) {
        val intent = Intent()
        intent.putExtra("result_error", exception)
        setResult(-1001, intent)
    }


    override val viewModel: BoxingViewModel get() {
        return viewModelDelegate.value
    }

    override fun onSuccess() {
    }

    override fun onFail(t: Throwable?) {
        showToast("图片加载失败")
    }


}
