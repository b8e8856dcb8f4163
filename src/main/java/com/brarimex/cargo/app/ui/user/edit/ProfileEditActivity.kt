/*
 * Lets the user set an avatar and profile fields and save them. The view model fills the form,
 * reports whether this is a later edit, and reports the save result. The activity turns an avatar
 * pick into a square crop and keeps the cropped file path until save. A successful save posts
 * UserChangedEvent, then closes the screen or opens the main screen, depending on the edited flag.
 */
package com.brarimex.cargo.app.ui.user.edit

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bilibili.boxing.Boxing
import com.bilibili.boxing_impl.data.BoxingCropper
import com.bilibili.boxing_impl.ui.BoxingCropActivity
import com.brarimex.cargo.app.R
import com.brarimex.cargo.comm.event.UserChangedEvent
import com.brarimex.cargo.comm.glide.GlideLoader
import com.brarimex.cargo.comm.router.AppRouter
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.ktx.click
import kotlinx.android.synthetic.main.activity_profile_edit.*
import org.greenrobot.eventbus.EventBus
import permissions.dispatcher.PermissionUtils

class ProfileEditActivity : CargoBaseActivity<ProfileEditViewModel>() {

    /**
     * Created through ProfileEditViewModelFactory and kept across configuration changes by
     * viewModels.
     */
    override val viewModel: ProfileEditViewModel by viewModels { ProfileEditViewModelFactory() }

    /**
     * The cropped avatar file, uploaded on save; null keeps the current avatar.
     */
    private var avatarPath: String? = null

    /**
     * False on the first edit after login: back is not offered and a save goes on to the main
     * screen instead of closing this one.
     */
    private var edited = false

    override fun setLayoutId(): Int = R.layout.activity_profile_edit

    override fun setupUI() {
    }

    override fun setupData() {
    }

    override fun setupEvent() {
        // showBoxing() clicks this view again once the permissions are granted.
        avatarView.click {
            // If the permissions are already held, the picker opens at once under
            // REQUEST_CODE_BOXING; otherwise the permission path requests them first.
            if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWBOXING)) {
                Boxing.of().start(this, REQUEST_CODE_BOXING)
            } else {
                showBoxingWithPermissionCheck()
            }
        }

        // Save sends the cropped avatar path and the five text fields as typed; the view model
        // does the upload and answers through uploadUIModel.
        titleBarView.setOnNextClickListener {
            viewModel.upload(
                avatarPath,
                nameView.text.toString(),
                companyView.text.toString(),
                professionView.text.toString(),
                phoneView.text.toString(),
                emailView.text.toString()
            )
        }
    }

    override fun setupLifecycle() {
        super.setupLifecycle()

        viewModel.userDataUIModel.observe(this, Observer {
            // The form is filled only when consume() returns a user; a null result leaves the
            // fields as they are.
            it.consume()?.run {
                GlideLoader.avatar(this@ProfileEditActivity, avatarView, avatar)
                nameView.setText(nickname)
                companyView.setText(companyName)
                professionView.setText(jobTitle)
                phoneView.setText(mobile)
                emailView.setText(email)
            }
        })

        viewModel.userEditUIModel.observe(this, Observer {
            // A null value counts as false. Until the view model reports true, the screen behaves
            // as the first edit: no back button, the back press is ignored, and save leads to the
            // main screen.
            edited = it == true
            titleBarView.setBtnShown(backShown = edited)
        })

        viewModel.uploadUIModel.observe(this, Observer {
            // Any value but true, including a failed save, leaves the screen open.
            if (it == true) {
                EventBus.getDefault().post(UserChangedEvent())
                if (edited) {
                    finish()
                } else {
                    AppRouter.routeToMain()
                }
            }
        })
    }

    override fun onBackPressed() {
        // On the first edit the back press is swallowed, so the form can only be left by saving.
        if (edited) {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or crop returns here, leaving avatarPath as it was.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_CODE_BOXING) {
            // One picked image is cropped square.
            Boxing.getResult(data)?.firstOrNull()?.let {
                // The crop comes back under REQUEST_CODE_CROP; an empty or null pick result starts
                // no crop.
                BoxingCropActivity.start(this, it.path, REQUEST_CODE_CROP, 1f)
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            BoxingCropper.getCropResult(data)?.let {
                // Only a successful crop sets avatarPath and previews it, so a picked but
                // uncropped image is never uploaded.
                avatarPath = it
                GlideLoader.avatar(this, avatarView, it)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The two-argument call resolves to the dispatcher extension.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    companion object {
        /**
         * The two distinct codes let onActivityResult tell the picker result from the crop result.
         */
        const val REQUEST_CODE_BOXING = 31
        const val REQUEST_CODE_CROP = 32
    }
}
