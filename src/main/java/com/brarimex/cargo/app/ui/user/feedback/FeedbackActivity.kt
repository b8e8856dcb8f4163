/*
 * Lets the user write feedback and attach photos in a four-column grid whose header holds the text
 * input. Tapping a PHOTO_PLUS tile goes through a runtime permission check. Once storage and
 * camera access are granted, a bottom dialog chooses between camera and album, and Matisse opens
 * for a single image. The picked path comes back in onActivityResult and is inserted at the start
 * of the adapter's data. Permission results are forwarded to the dispatcher extension, which calls
 * back into the annotated methods here.
 */
package com.brarimex.cargo.app.ui.user.feedback

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.LayoutInflater
import android.widget.EditText
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarimex.cargo.app.R
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.uix.GridItemDecoration
import com.brarimex.cargo.core.uix.NormalBottomDialog
import com.brarimex.cargo.core.uix.NormalMessageDialog
import com.brarimex.cargo.core.utilx.UIUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest

class FeedbackActivity : CargoBaseActivity<FeedbackModel>() {

    /**
     * Created through FeedbackModelFactory because FeedbackModel takes a UserRepository and has no
     * no-argument constructor.
     */
    override val viewModel: FeedbackModel by viewModels { FeedbackModelFactory() }

    private val photoAdapter = PhotoAdapter()

    /**
     * Assigned in setupUI from the header view, so it is null before setupUI runs.
     */
    private var inputView: EditText? = null

    override fun setLayoutId(): Int = R.layout.activity_feedback

    override fun setupData() {

    }

    override fun setupUI() {
        // Inflated with no parent; the adapter then places it as the list header, above every
        // photo item.
        val headView = LayoutInflater.from(this).inflate(R.layout.layout_feedback_inputview, null)
        photoAdapter.addHeaderView(headView)
        // The EditText lives in the header layout, not the activity layout, so it has to be found
        // on headView.
        inputView = headView.findViewById(R.id.subTitleTv)

        // Uses 10dp spacing between cells and 10dp margins, converted to pixels for the current
        // screen density.
        val itemDecoration = GridItemDecoration.Builder(this@FeedbackActivity)
            .size(UIUtil.dp2px(this@FeedbackActivity, 10f))
            .isExistHead(false)
            .margin(UIUtil.dp2px(this@FeedbackActivity, 10f), UIUtil.dp2px(this@FeedbackActivity, 10f))
            .build()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(this@FeedbackActivity, 4)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(itemDecoration)

        findViewById<RecyclerView>(R.id.recyclerView).adapter = photoAdapter

    }

    override fun setupEvent() {
        // Only the PHOTO_PLUS tile reacts, and taps on existing photos do nothing; the cast
        // assumes every adapter item is FeedbackData.
        photoAdapter.setOnItemClickListener { adapter, _, position ->
            if ((adapter.getItem(position) as FeedbackData).itemType == PHOTO_PLUS) {
                // This extension from the dispatcher file reaches showBoxing only after all three
                // permissions are granted.
                showBoxingWithPermissionCheck()
            }
        }
    }

    @NeedsPermission(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * Reached through showBoxingWithPermissionCheck or a granted permission result, so the storage
     * and camera permissions are already held here.
     */
    fun showBoxing() {
        NormalBottomDialog.newInstance("添加照片", arrayListOf("直接拍摄", "相册选择"))
            .setOnPositiveClick {
                it.dismiss()
            }
            .setOnItemWitchClick { dialog, position ->
                dialog.dismiss()
                // Position 0 is the first option, the camera one, so it turns on Matisse capture;
                // any other position opens the album without it.
                showMatisse(position == 0)
            }
            .show(supportFragmentManager, "bottom")
    }

    /**
     * Opens the image picker limited to one image, with its result delivered to onActivityResult
     * under REQUEST_CODE_CHOOSE. The capture strategy names the file provider authority and
     * directory used for photos taken in the picker.
     */
    private fun showMatisse(capture: Boolean) {
        Matisse.from(this@FeedbackActivity)
            .choose(MimeType.ofImage(), false)
            .countable(false)
            .maxSelectable(1)
            .capture(capture)
            .captureStrategy(
                CaptureStrategy(true, "com.brarimex.cargo.app.file.provider", "cargo")
            )
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .showPreview(false)
            .forResult(REQUEST_CODE_CHOOSE)

    }

    @OnShowRationale(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * Runs when a rationale is due. Confirming calls proceed, which requests the permissions
     * again; cancelling calls cancel, which ends in onBoxingPermissionDenied.
     */
    fun showRationaleForBoxing(request: PermissionRequest) {
        NormalMessageDialog.newInstance("权限申请", "添加照片需要一些必要的权限，请允许")
            .setOnNegativeClick {
                it.dismiss()
                request.cancel()
            }
            .setOnPositiveClick {
                it.dismiss()
                request.proceed()
            }
            .show(supportFragmentManager, "message")
    }

    @OnPermissionDenied(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    fun onBoxingPermissionDenied() {
        showToast("请打开必要权限")
    }

    @OnNeverAskAgain(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    fun onBoxingPermissionNeverAskAgain() {
        showToast("请打开必要权限")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The two-argument call resolves to the dispatcher's extension function, not this
        // override, so it does not recurse.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }

        /**
         * Request code for the Matisse picker, checked again in onActivityResult.
         */
        const val REQUEST_CODE_CHOOSE = 23
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored; a non-null data intent is needed to
        // read the paths.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE && data != null) {
            val photo = Matisse.obtainPathResult(data)
            // With maxSelectable(1) the single path sits at index 0. Inserting at data index 0
            // puts the newest photo first, right after the header.
            photoAdapter.addData(0, FeedbackData(PHOTO_NORMAL, photo[0]))
        }
    }
}
