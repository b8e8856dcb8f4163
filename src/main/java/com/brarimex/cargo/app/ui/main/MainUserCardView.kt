/*
 * Card view that shows a user's avatar and name and, below a divider, an optional location line.
 * The two bind overloads work independently. One fills the user part, and the other shows or hides
 * the location card depending on whether a LocationResp is given.
 */
package com.brarimex.cargo.app.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.brarimex.cargo.address.http.LocationResp
import com.brarimex.cargo.app.R
import com.brarimex.cargo.comm.glide.GlideLoader
import com.brarimex.cargo.comm.model.User
import kotlinx.android.synthetic.main.layout_main_user_card.view.*

class MainUserCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayoutCompat(context, attrs) {

    private val locationCardView: View
    private val areaView: TextView

    init {
        View.inflate(context, R.layout.layout_main_user_card, this)

        // Draws the divider drawable only between children, not before the first or after the
        // last.
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.line_normal_horizontal)

        locationCardView = findViewById(R.id.locationView)
        areaView = findViewById(R.id.areaView)
    }

    fun bind(user: User) {
        GlideLoader.avatar(context, avatarView, user.avatar)
        // Falls back to the username when the nickname is null.
        nameView.text = user.nickname ?: user.username
    }

    fun bind(resp: LocationResp?) {
        // A null response hides the whole location card instead of showing an empty address.
        if (resp == null) {
            locationCardView.visibility = View.GONE
        } else {
            locationCardView.visibility = View.VISIBLE
            areaView.text = resp.detailAddress
        }
    }

}
