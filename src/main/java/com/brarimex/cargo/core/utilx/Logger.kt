/*
 * Writes debug-level log lines, under the fixed tag or one the caller gives.
 */
package com.brarimex.cargo.core.utilx

import android.util.Log

object Logger {
    private const val TAG = "Cargo"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun d(tag: String, msg: Any?) {
        Log.d(tag, msg.toString())
    }
}
