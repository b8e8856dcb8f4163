/*
 * Each column is given the same total left-plus-right offset, so all columns stay equally wide.
 * The offsets are split so that neighbouring cells add up to size. A Builder gathers the settings,
 * all zero by default.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of [size] px between the cells of a grid and [horizontalMargin]/[verticalMargin] px around it;
 * with a head, the first item (a full-width header) is left out.
 */
class GridItemDecoration private constructor(
    private val size: Int,
    private val existHead: Boolean,
    private val horizontalMargin: Int,
    private val verticalMargin: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A layout manager that is not a grid is treated as one column.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        var position = parent.getChildAdapterPosition(view)
        if (existHead) {
            if (position == 0) return
            position--
        }
        // A view with no adapter position gets no offsets.
        if (position < 0) return
        val column = position % spanCount
        val width = size * (spanCount - 1) + horizontalMargin * 2
        // Worked example: 3 spans, size 10, margin 20, so width is 60. Column 0 gets 20 left and 0
        // right, column 1 gets 10 and 10, column 2 gets 0 and 20. Each gap is 10 and each edge 20.
        outRect.left = horizontalMargin + column * size - column * width / spanCount
        outRect.right = (column + 1) * width / spanCount - horizontalMargin - column * size
        // The first row gets the outer margin on top; later rows get the gap. No bottom offset is
        // ever set.
        outRect.top = if (position < spanCount) verticalMargin else size
    }

    class Builder(private val context: Context) {
        private var size = 0
        private var existHead = false
        private var horizontalMargin = 0
        private var verticalMargin = 0

        fun size(size: Int) = apply { this.size = size }

        fun isExistHead(existHead: Boolean) = apply { this.existHead = existHead }

        fun margin(horizontal: Int, vertical: Int) = apply {
            horizontalMargin = horizontal
            verticalMargin = vertical
        }

        fun build(): RecyclerView.ItemDecoration = GridItemDecoration(size, existHead, horizontalMargin, verticalMargin)
    }
}
