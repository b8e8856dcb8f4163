package com.brarimex.cargo.core.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PermissionsPageManager {

    /**
     * The app's own settings page, where its permissions are granted.
     */
    fun getIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
}
