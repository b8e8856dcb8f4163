/*
 * A text view that passes each pressed and enabled change on to an AlphaViewHelper after the base
 * class has applied that change. The helper is created on first use and then reused for the life
 * of the view.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class UITextView : AppCompatTextView {

    private var mAlphaViewHelper: AlphaViewHelper? = null

    /**
     * Made on first access and cached in mAlphaViewHelper, so a view holds only one helper.
     */
    private val alphaHelper: AlphaViewHelper
        get() {
            if (mAlphaViewHelper == null) {
                mAlphaViewHelper = AlphaViewHelper(this)
            }
            return mAlphaViewHelper!!
        }

    constructor(context: Context) : this(context, null)
    /**
     * Defaults to the theme's textViewStyle so standard text appearance applies when no style is
     * given.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alphaHelper.onPressedChanged(this, pressed)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alphaHelper.onEnabledChanged(this, enabled)
    }

}
