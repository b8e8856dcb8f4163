/*
 * Lets the rationale dialog continue or cancel the permission request without holding the activity
 * strongly.
 */
package com.brarimex.cargo.app.ui.user.feedback

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class FeedbackActivityShowBoxingPermissionRequest(target: FeedbackActivity) : PermissionRequest{
    /**
     * Because the reference is weak, proceed and cancel quietly do nothing once the activity has
     * been collected.
     */
    private val weakTarget : WeakReference<FeedbackActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWBOXING , REQUEST_SHOWBOXING)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onBoxingPermissionDenied()
    }
}
