/*
 * Sets the target's alpha from the press and enable state of a view that may differ from the
 * target.
 */
package com.brarimex.cargo.core.uix

import android.view.View
import java.lang.ref.WeakReference

/**
 * Dims the target while it is pressed or disabled.
 */
class AlphaViewHelper(target: View) {

    /**
     * Held weakly, so the helper does not keep the view alive; once the view is collected, both
     * methods do nothing.
     */
    private val targetRef = WeakReference(target)

    private val pressedAlpha = 0.5f
    private val disabledAlpha = 0.5f

    fun onPressedChanged(current: View, pressed: Boolean) {
        val target = targetRef.get() ?: return
        // While disabled, press changes are ignored, so the disabled alpha stays.
        if (current.isEnabled) {
            target.alpha = if (pressed && current.isClickable) pressedAlpha else 1f
        }
    }

    fun onEnabledChanged(current: View, enabled: Boolean) {
        val target = targetRef.get() ?: return
        target.alpha = if (enabled) 1f else disabledAlpha
    }
}
