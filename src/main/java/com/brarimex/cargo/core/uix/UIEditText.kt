/*
 * A plain AppCompatEditText subclass that only supplies the standard constructor chain.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

open class UIEditText : AppCompatEditText {

    constructor(context: Context) : this(context, null)

    /**
     * editTextStyle is the default style attribute, so the theme's text field look applies.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.editTextStyle)


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


}
