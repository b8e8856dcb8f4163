/*
 * A UITextView whose background is a UIRoundButtonDrawable built from the view's own XML
 * attributes, installed without losing the padding. In onMeasure, a view taller than it is wide is
 * widened into a square. The drawable's colours can be replaced later from a colour resource.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

open class UICirclePointTextView : UITextView {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {

        val drawable = UIRoundButtonDrawable.fromAttributeSet(
            context,
            attrs,
            defStyleAttr
        )
        setBackgroundKeepingPadding(this, drawable)
    }

    // 高度大于宽度时，将宽高统一为较大的数值
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A zero-size measurement is left as the base class produced it.
        if (measuredWidth > 0 && measuredHeight > 0) {
            // For example, 40x60 gives size 60 and becomes 60x60, while 80x30 gives 80, which
            // equals the width, so it stays 80x30.
            val size = measuredWidth.coerceAtLeast(measuredHeight)
            // 宽度已是较大值时保持原尺寸
            if (size != measuredWidth) {
                setMeasuredDimension(size, size)
            } else {
                setMeasuredDimension(measuredWidth, measuredHeight)
            }

        }
    }

    /**
     * 设置背景颜色
     */
    fun setRoundButtonBackgroundColor(@ColorRes color: Int) {
        val background = background
        // If the background is not a UIRoundButtonDrawable, for example after someone replaced it,
        // this call does nothing.
        if (background is UIRoundButtonDrawable) {
            background.setBgData(ContextCompat.getColorStateList(context, color))
        }
    }

    /**
     * 调用setBackground引起padding被重置，所以进行保存后再设置
     */
    private fun setBackgroundKeepingPadding(view: View, drawable: Drawable?) {
        // A null drawable leaves both the background and the padding untouched.
        if (drawable == null) return
        val padding =
            intArrayOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
        background = drawable
        view.setPadding(padding[0], padding[1], padding[2], padding[3])
    }
}
