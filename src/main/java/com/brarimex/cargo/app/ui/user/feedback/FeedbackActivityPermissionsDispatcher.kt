/*
 * Runs the permission flow for showBoxing. It either calls the action directly, shows the
 * activity's rationale dialog, or asks the system for storage and camera access. The system's
 * answer is then mapped back to the activity's granted, denied or never-ask-again handler.
 */
package com.brarimex.cargo.app.ui.user.feedback

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
 */
internal const val REQUEST_SHOWBOXING = 0

internal val PERMISSION_SHOWBOXING = arrayOf(
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.CAMERA
)

fun FeedbackActivity.showBoxingWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWBOXING)) {
        showBoxing()
    } else {
        // If the system wants an explanation first, the rationale dialog decides whether the
        // request goes ahead.
        if (PermissionUtils.shouldShowRequestPermissionRationale(
                this,
                *PERMISSION_SHOWBOXING
            )
        ) {
            showRationaleForBoxing(FeedbackActivityShowBoxingPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(
                this,
                PERMISSION_SHOWBOXING,
                REQUEST_SHOWBOXING
            )
        }
    }
}

fun FeedbackActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    when (requestCode) {
        REQUEST_SHOWBOXING -> {
            when {
                // When verifyPermissions accepts the grant results, the action runs straight away.
                PermissionUtils.verifyPermissions(*grantResults) -> {
                    showBoxing()
                }
                // Denied with no rationale due any more means the user chose not to be asked
                // again.
                !PermissionUtils.shouldShowRequestPermissionRationale(
                    this,
                    *PERMISSION_SHOWBOXING
                ) -> {
                    onBoxingPermissionNeverAskAgain()
                }
                else -> {
                    onBoxingPermissionDenied()
                }
            }
        }
    }
}
