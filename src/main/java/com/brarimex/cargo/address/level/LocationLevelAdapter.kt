/*
 * Binds each location name into a row of the picker list.
 */
package com.brarimex.cargo.address.level

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarimex.cargo.address.R
import com.brarimex.cargo.address.mrgs.LocationJsonBean

class LocationLevelAdapter :
    BaseQuickAdapter<LocationJsonBean, BaseViewHolder>(R.layout.item_location_level) {
    override fun convert(helper: BaseViewHolder, item: LocationJsonBean) {
        helper.setText(R.id.text, item.name)
        // The divider is hidden only on the last row; with 3 items, positions 0 and 1 show it and
        // position 2 does not.
        helper.setVisible(R.id.line1, helper.adapterPosition != itemCount - 1)
    }
}
