/*
 * The background chosen by the superclass is replaced by a rounded drawable read from the
 * UIRoundButton styleable. The code-only constructors pass null attrs and style 0.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.util.AttributeSet

/**
 * A [UITextView] on a [UIRoundButtonDrawable] built from its attributes.
 */
class UIRoundTextView : UITextView {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        background = UIRoundButtonDrawable.fromAttributeSet(context, attrs, defStyleAttr)
    }
}
