/*
 * Fills a fixed width-by-height rectangle with one colour through an anti-aliased paint and
 * reports that size as its intrinsic size. Alpha and colour filter changes go to the paint and
 * trigger a redraw.
 */
package com.brarimex.cargo.core.uix

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

class SizeDrawable(color: Int, val width: Float = 0f, val height: Float = 0f) : Drawable() {

    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    /**
     * The rectangle is fixed at construction and drawn from the canvas origin, so bounds set later
     * do not move or resize it.
     */
    private val mRectF = RectF(0f, 0f, width, height)

    init {
        mPaint.color = color
    }


    override fun draw(canvas: Canvas) {
        canvas.drawRect(mRectF, mPaint)
    }

    override fun setAlpha(alpha: Int) {
        mPaint.alpha = alpha
        invalidateSelf()
    }

    /**
     * The float size is truncated, so 10.7f reports 10, and the defaults report 0.
     */
    override fun getIntrinsicHeight(): Int {
        return height.toInt()
    }

    override fun getIntrinsicWidth(): Int {
        return width.toInt()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * This is TRANSLUCENT whatever the colour's alpha.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
