/*
 * Checks connectivity and opens a package's store page.
 */
package com.brarimex.cargo.core.utilx

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri

object NetUtil {

    fun has(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the info is null, so this returns false.
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Opens the app's page in the store app.
     */
    fun toMarket(context: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        // Needed when the context is not an activity, which has no task to start in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
