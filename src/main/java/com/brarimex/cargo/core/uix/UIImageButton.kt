/*
 * An AppCompatImageButton that reports every pressed and enabled change to an AlphaViewHelper,
 * after the base class has applied it.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/**
 * 通用的 ImageButton，支持 [AlphaViewHelper]。  */
open class UIImageButton : AppCompatImageButton {

    constructor(context: Context) : this(context, null)

    /**
     * imageButtonStyle is the default style attribute, so the theme's image button look applies.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.imageButtonStyle)


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    private var mAlphaViewHelper: AlphaViewHelper? = null

    /**
     * The helper is created the first time a pressed or enabled change needs it and reused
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
