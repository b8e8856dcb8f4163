/*
 * An AppCompatButton that reports every pressed and enabled change to an AlphaViewHelper, after
 * the base class has applied the change.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * 通用的 Button，支持 [AlphaViewHelper]。
 */
open class UIButton : AppCompatButton {

    constructor(context: Context) : this(context, null)

    /**
     * Uses buttonStyle as the default style attribute so the theme's button look applies when no
     * style is given.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.buttonStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    private var mAlphaViewHelper: AlphaViewHelper? = null
    /**
     * The helper is created the first time a pressed or enabled change needs it and is reused
     * afterwards.
     */
    private val alphaHelper: AlphaViewHelper
        get() {
            if (mAlphaViewHelper == null) {
                mAlphaViewHelper = AlphaViewHelper(this)
            }
            return mAlphaViewHelper!!
        }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alphaHelper.onPressedChanged(this, pressed)

    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alphaHelper.onEnabledChanged(this, enabled)
    }
}
