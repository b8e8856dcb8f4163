/*
 * Small view, adapter, size and date helpers. Both getPx overloads convert dp with the system
 * display density, not the density of any given context. The Int.px and Float.getPx() forms just
 * forward to them.
 */
package com.brarimex.cargo.core.ktx

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import java.util.Calendar
import java.util.Date

fun View.click(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

fun BaseQuickAdapter<*, *>.itemClick(action: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) {
    setOnItemClickListener { adapter, view, position -> action(adapter, view, position) }
}

/**
 * The adapter must implement LoadMoreModule.
 */
fun BaseQuickAdapter<*, *>.setOnLoadMoreCallback(action: () -> Unit) {
    loadMoreModule.setOnLoadMoreListener { action() }
}

/**
 * The JvmName keeps this getter from compiling to getPx(int), which would clash on the JVM with
 * the top-level getPx(Int) below.
 */
val Int.px: Int
    @JvmName("intPx") get() = getPx(this)

/**
 * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5
 * = 28.
 */
fun getPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * Unlike the Int overload, this one does not round.
 */
fun getPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

/**
 * Renamed for the same reason as the px getter: it would otherwise compile to getPx(float) and
 * clash with the overload above.
 */
@JvmName("floatGetPx")
fun Float.getPx(): Float = getPx(this)

/**
 * A divider of [height] px under every row but the last.
 */
fun RecyclerView.addVerticalItemDecoration(color: Int, height: Float) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        private val paint = Paint().apply { this.color = color }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // With no adapter the count is 0, so the bound is -1 and no row gets an offset.
            if (parent.getChildAdapterPosition(view) < (parent.adapter?.itemCount ?: 0) - 1) {
                // The float height is truncated here, so 1.5f reserves 1 px while onDraw paints
                // 1.5.
                outRect.bottom = height.toInt()
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Paints one strip for each attached child, starting at the child's bottom edge.
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), child.bottom + height, paint)
            }
        }
    })
}

fun setCompoundTopDrawable(view: TextView, @DrawableRes res: Int) {
    // Zeros on the other three sides clear any drawables there.
    view.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0)
}

fun equalsYMD(a: Date, b: Date): Boolean {
    val ca = Calendar.getInstance().apply { time = a }
    val cb = Calendar.getInstance().apply { time = b }
    // Both calendars use the default time zone, so "same day" is a local calendar day. The year
    // check stops a match on the same day number in different years.
    return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR)
}

/**
 * Renamed because it would otherwise compile to the same static signature as equalsYMD(Date,
 * Date).
 */
@JvmName("dateEqualsYMD")
fun Date.equalsYMD(other: Date): Boolean = equalsYMD(this, other)
