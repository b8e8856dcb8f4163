/*
 * A plain AppCompatCheckBox subclass that only supplies the standard constructor chain.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

class UICheckBox : AppCompatCheckBox {

    constructor(context: Context) : this(context, null)
    /**
     * checkboxStyle is the default style attribute, so the theme's check box look applies.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,
        android.R.attr.checkboxStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
