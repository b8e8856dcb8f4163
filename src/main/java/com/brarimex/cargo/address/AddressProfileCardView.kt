/*
 * Card view that lists saved addresses under an add button. The init block inflates the layout and
 * caches the row container. Each call to addAddress rebuilds that container from the given list,
 * and tapping a row opens the edit route for that row's address id. The caller attaches the add
 * button's handler through setOnAddAddressClick.
 */
package com.brarimex.cargo.address

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.brarimex.cargo.comm.router.AddressRouter
import com.brarimex.cargo.address.http.LocationResp
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.uix.UILinearLayout
import com.brarimex.cargo.core.uix.UITextView

class AddressProfileCardView(
    context: Context,
    attrs: AttributeSet?
) : UILinearLayout(context, attrs) {

    private val addressLayout: UILinearLayout

    init {
        inflate(context, R.layout.layout_address_profile_card, this)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.shape_common_model)
        addressLayout = findViewById(R.id.addressLayout)
    }

    fun setOnAddAddressClick(action: (View) -> Unit) {
        findViewById<UITextView>(R.id.btnAdd).click(action)
    }

    fun addAddress(list: List<LocationResp>) {
        // Clearing first makes repeated calls replace the rows instead of appending duplicates,
        // and an empty list leaves the card with no rows.
        addressLayout.removeAllViews()
        for (resp in list) {
            val item = LayoutInflater.from(context)
                .inflate(R.layout.item_added_address, null)
            val companyView: TextView = item.findViewById(R.id.companyView)
            val nameView: TextView = item.findViewById(R.id.nameView)
            val addressView: TextView = item.findViewById(R.id.addressView)
            val defaultView: View = item.findViewById(R.id.defaultView)
            companyView.text = resp.company
            // Contact and phone are joined with a comma, so "A" and "1" show as "A, 1".
            nameView.text = "${resp.contacts}, ${resp.phone}"
            addressView.text = resp.detailAddress
            // The default badge shows for any defaultAddr value other than 0.
            defaultView.visibility = if (resp.defaultAddr == 0) GONE else VISIBLE
            addressLayout.addView(item)
            item.click { _ ->
                AddressRouter.routeToEdit(resp.id!!)
            }
        }
    }
}
