/*
 * Callbacks for the permission dispatcher. Once access is granted, the code clicks the avatar view
 * for the user. A rationale dialog lets the user continue or cancel the pending request. Denial
 * and never-ask-again end in the same toast.
 */
package com.brarimex.cargo.app.ui.user.edit

import android.content.DialogInterface
import com.brarimex.cargo.app.R
import com.brarimex.cargo.core.uix.NormalMessageDialog
import de.hdodenhof.circleimageview.CircleImageView
import permissions.dispatcher.PermissionRequest

fun ProfileEditActivity.showBoxing() {
    findViewById<CircleImageView>(R.id.avatarView).performClick()
}
fun ProfileEditActivity.showRationaleForBoxing(request: PermissionRequest) {
    NormalMessageDialog.newInstance("权限申请","选择头像需要一些必要的权限，请允许")
        .setOnNegativeClick { it: DialogInterface ->
            it.dismiss()
            // Cancel goes through the request object to onBoxingPermissionDenied.
            request.cancel()
        }.setOnPositiveClick { it: DialogInterface ->
        it.dismiss()
        request.proceed()
    }.show(supportFragmentManager, "message")
}

fun ProfileEditActivity.onBoxingPermissionDenied() {
    showToast("请打开必要权限")
}

fun ProfileEditActivity.onBoxingPermissionNeverAskAgain() {
    showToast("请打开必要权限")
}
