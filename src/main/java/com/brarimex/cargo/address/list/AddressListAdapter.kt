/*
 * Binds each LocationResp to an address row with its company, "contacts, phone" and detail
 * address. A default badge shows when defaultAddr is nonzero, and the row gets a disabled
 * background when the address is not reachable.
 */
package com.brarimex.cargo.address.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarimex.cargo.address.R
import com.brarimex.cargo.address.http.LocationResp

 class AddressListAdapter : BaseQuickAdapter<LocationResp, BaseViewHolder>(R.layout.item_list_address) {
    override fun convert(helper: BaseViewHolder, item: LocationResp) {
        helper.setText(R.id.companyView, item.company)
        helper.setText(R.id.nameView, item.contacts + ", " + item.phone)
        helper.setText(R.id.addressView,item.detailAddress)

        // A defaultAddr of 0 hides the badge, and any other value shows it.
        helper.setGone(R.id.defaultView, item.defaultAddr == 0)

        if(item.isCanArrive){
            helper.itemView.setBackgroundResource(R.drawable.shape_common_model)
        }else{
            helper.itemView.setBackgroundResource(R.drawable.shape_common_model_disable)
        }
    }
}
