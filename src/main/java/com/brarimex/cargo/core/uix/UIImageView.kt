/*
 * An AppCompatImageView that hands its XML attributes to a UICommonHelper during construction and
 * measures through that helper, so a heightRatio attribute can fix its height from its width.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class UIImageView : AppCompatImageView {

    private val mUICommonHelper: UICommonHelper by lazy { UICommonHelper(this) }

    constructor(context: Context) : this(context, null)

    /**
     * 0 as the default style attribute means no theme style is applied by default.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        // This must run in the constructor so the helper has read heightRatio before the first
        // measure.
        mUICommonHelper.constructorProcess(context, attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The helper may swap in an exact height spec, and super.onMeasure then runs with
        // whichever specs it chose.
        mUICommonHelper.onMeasure(widthMeasureSpec, heightMeasureSpec) { width, height ->
            super.onMeasure(width, height)
        }
    }


}
