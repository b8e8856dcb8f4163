/*
 * Holds the activity through a weak reference, so a pending rationale dialog does not keep it
 * alive. proceed makes the real permission request and cancel reports denial. Both do nothing once
 * the activity has been collected.
 */
package com.brarimex.cargo.app.ui.user.edit

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class ProfileEditActivityShowBoxingPermissionRequest(target: ProfileEditActivity) : PermissionRequest {
    private val weakTarget: WeakReference<ProfileEditActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWBOXING, REQUEST_SHOWBOXING)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onBoxingPermissionDenied()
    }
}
