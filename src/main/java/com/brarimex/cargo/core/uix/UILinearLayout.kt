/*
 * An open LinearLayout subclass with only the constructors used by XML inflation.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class UILinearLayout : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
