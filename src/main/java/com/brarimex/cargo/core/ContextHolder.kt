/*
 * Process-wide mutable holder for a Context and a uid, initially "unknown".
 */
package com.brarimex.cargo.core

import android.annotation.SuppressLint
import android.content.Context

object ContextHolder {
    @SuppressLint("StaticFieldLeak")
    var context: Context? = null
    var uid: String? = "unknown"
}
