/*
 * Binds POI search results into list rows showing the title, the formatted distance (empty when
 * the formatter returns null) with the area name, and a marker image. The marker shows only on the
 * row matching selectedPosition, where -1 means no row is selected. Changing the selection redraws
 * just the old and the new rows.
 */
package com.brarimex.cargo.address.location

import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarimex.cargo.address.R
import com.brarimex.cargo.comm.util.AppUtil

class DragPoiItemAdapter : BaseQuickAdapter<PoiItem, BaseViewHolder>(
    R.layout.item_drag_poi, null
), LoadMoreModule {
    private var selectedPos = -1

    override fun convert(helper: BaseViewHolder, item: PoiItem) {
        helper.setText(R.id.text, item.title)
        helper.setText(
            R.id.text1,
            (AppUtil.fmtPoiDistance(item.distance) ?: "") + " | " + item.adName
        )
        helper.setGone(R.id.image, selectedPos != helper.adapterPosition)
    }

    var selectedPosition: Int
        get() = selectedPos
        set(position) {
        val oldPosition = selectedPos
        selectedPos = position
        // Redrawing the previous row hides its marker; this is skipped when nothing was selected
        // before.
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition)
        }
        if (selectedPos != -1) {
            notifyItemChanged(position)
        }
    }

    fun isSelectedAny(): Boolean {
        return selectedPos != -1
    }
}
