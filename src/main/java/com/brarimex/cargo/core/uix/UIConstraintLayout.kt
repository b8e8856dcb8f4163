/*
 * A ConstraintLayout that reports every pressed and enabled change to an AlphaViewHelper after the
 * base class has applied it. Unlike the buttons here, its constructors call super directly and add
 * no default style attribute.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 通用的 ConstraintLayout，支持 [AlphaViewHelper]。  */
open class UIConstraintLayout : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    private var mAlphaViewHelper: AlphaViewHelper? = null
    /**
     * The helper is created on the first pressed or enabled change and reused afterwards.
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
