/*
 * Gates showBoxing behind storage and camera permissions. If all three are already held,
 * showBoxingWithPermissionCheck runs it at once. Otherwise it shows a rationale or requests the
 * permissions under REQUEST_SHOWBOXING. The activity has to pass its permission results to
 * onRequestPermissionsResult, which either runs showBoxing or reports the denial.
 */
@file:JvmName("ProfileEditActivityPermissionsDispatcher")

package com.brarimex.cargo.app.ui.user.edit

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

internal const val REQUEST_SHOWBOXING = 1

internal val PERMISSION_SHOWBOXING = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")

fun ProfileEditActivity.showBoxingWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWBOXING)) {
        showBoxing()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWBOXING)) {
            showRationaleForBoxing(ProfileEditActivityShowBoxingPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_SHOWBOXING, REQUEST_SHOWBOXING)
        }
    }
}

fun ProfileEditActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWBOXING -> {
            // Every grant result has to be a grant, so refusing any one of the three fails this
            // check.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showBoxing()
            } else {
                // When no rationale would be shown after a refusal, the code takes that to mean
                // never-ask-again was chosen.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWBOXING)) {
                    onBoxingPermissionNeverAskAgain()
                } else {
                    onBoxingPermissionDenied()
                }
            }
        }
    }
}
