/*
 * Hides or shows the soft keyboard through UIUtil; hiding clears the view's focus first.
 */
package com.brarimex.cargo.core.utilx

import android.view.View

object KeyboardUtil {

    fun hideKeyboard(view: View) {
        view.clearFocus()
        UIUtil.hideSoftKeyboard(view)
    }

    fun showKeyboard(view: View) {
        UIUtil.showSoftKeyboard(view)
    }
}
