/*
 * Background color and border come from attributes. The corner radius is either fixed by ui_radius
 * or recomputed from the bounds on each resize.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.brarimex.cargo.core.R

/**
 * A round-cornered background; without a radius the corners are half the height, making a pill.
 */
class UIRoundButtonDrawable : GradientDrawable() {

    /**
     * Stays true unless fromAttributeSet finds an explicit radius; it is never set back.
     */
    private var radiusAdjustBounds = true

    fun setBgData(colors: ColorStateList?) {
        color = colors
    }

    override fun onBoundsChange(r: Rect) {
        super.onBoundsChange(r)
        if (radiusAdjustBounds) {
            // A 300×80 bounds gives a radius of 40, half the shorter side.
            cornerRadius = r.width().coerceAtMost(r.height()) / 2f
        }
    }

    companion object {
        fun fromAttributeSet(context: Context, attrs: AttributeSet?, defStyleAttr: Int): UIRoundButtonDrawable? {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.UIRoundButton, defStyleAttr, 0)
            val drawable = UIRoundButtonDrawable()
            drawable.setBgData(ta.getColorStateList(R.styleable.UIRoundButton_ui_backgroundColor))
            val borderWidth = ta.getDimensionPixelSize(R.styleable.UIRoundButton_ui_borderWidth, 0)
            // A stroke is set only when a border color is given; its width defaults to 0.
            ta.getColorStateList(R.styleable.UIRoundButton_ui_borderColor)?.let { drawable.setStroke(borderWidth, it) }
            if (ta.hasValue(R.styleable.UIRoundButton_ui_radius)) {
                drawable.radiusAdjustBounds = false
                drawable.cornerRadius = ta.getDimensionPixelSize(R.styleable.UIRoundButton_ui_radius, 0).toFloat()
            }
            // Recycled only after every value is read, since the array cannot be used afterwards.
            ta.recycle()
            return drawable
        }
    }
}
