/*
 * Shows each wharf search result's location name in a list row with a divider under it.
 */
package com.brarimex.cargo.app.ui.inquiry.wharf

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarimex.cargo.app.R
import com.brarimex.cargo.app.ui.inquiry.http.WharfSearchResp

class WharfSearchAdapter : BaseQuickAdapter<WharfSearchResp, BaseViewHolder>(R.layout.item_wharf_search) {

    override fun convert(helper: BaseViewHolder, item: WharfSearchResp) {
        helper.setText(R.id.text, item.locationName)
        // Hides the divider only on the last row; with five items, the row at position 4 hides it.
        helper.setGone(R.id.line1, helper.adapterPosition == itemCount - 1)
    }
}
