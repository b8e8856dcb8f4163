/*
 * Shows the assigned driver, the truck plate and the order's two addresses, and lets the user
 * phone the driver. Views and the call handler are set up in init, and bindData both fills the
 * views and stores the OrderDetail that the handler reads later.
 */
package com.brarimex.cargo.order.detail.card

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brarimex.cargo.comm.glide.GlideLoader
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.uix.UIConstraintLayout
import com.brarimex.cargo.core.uix.UIRoundButton
import com.brarimex.cargo.order.R
import com.brarimex.cargo.order.util.TaskUtil

class OrderDriverCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : UIConstraintLayout(
    context,
    attrs,
    defStyle
) {

    private lateinit var avatarView: ImageView
    private lateinit var nameView: TextView

    private lateinit var btnCall: UIRoundButton
    private lateinit var confirmTimeView: TextView

    private lateinit var carNumberView: TextView

    /**
     * Unlike the container card, here the label views hold the row headings and the text views
     * hold the address values.
     */
    private lateinit var text01View: TextView
    private lateinit var label01View: TextView
    private lateinit var text02View: TextView
    private lateinit var label02View: TextView

    /**
     * Set by bindData and null until then, so an earlier tap passes a null mobile number.
     */
    private var detail: OrderDetail? = null

    init {

        inflate(context, R.layout.card_order_detail_driver, this)

        avatarView = findViewById(R.id.avatarView)
        nameView = findViewById(R.id.nameView)

        btnCall = findViewById(R.id.btnCall)
        confirmTimeView = findViewById(R.id.confirmTimeView)

        carNumberView = findViewById(R.id.carNumberView)

        text01View = findViewById(R.id.text01)
        label01View = findViewById(R.id.label01)
        text02View = findViewById(R.id.text02)
        label02View = findViewById(R.id.label02)

        setupEvent()
    }

    private fun setupEvent() {

        // Casts context to FragmentActivity, so the card must be created with such an activity or
        // a tap throws ClassCastException.
        btnCall.click {
            //给司机打电话
            TaskUtil.callPhone(
                context as FragmentActivity,
                "确定联系司机电话?",
                detail?.driverUser?.mobile
            )
        }
    }

    fun bindData(detail: OrderDetail) {
        this.detail = detail

        // Only exactly "IMPORT" puts the terminal first; every other direction puts the factory
        // first.
        if (detail.direction == "IMPORT") {
            //进口
            label01View.text = "码头地址"
            label02View.text = "工厂地址"

            detail.fromLocation?.also {
                text01View.text = "${it.locationName}"
            }

            detail.orderUserAddress?.also {
                text02View.text = "${it.address} ${it.addressArea ?: ""}"
            }

        } else {
            //出口
            label01View.text = "工厂地址"
            label02View.text = "码头地址"

            detail.orderUserAddress?.also {
                text01View.text = "${it.address} ${it.addressArea ?: ""}"
            }

            detail.toLocation?.also {
                text02View.text = "${it.locationName}"
            }
        }

        // Avatar and name are set only when a driver is assigned; otherwise they keep their
        // earlier content.
        detail.driverUser?.also { user ->
            GlideLoader.avatar(context, avatarView, user.avatar)
            nameView.text = user.nickname
        }

        // The plate shows province, a space and then number, with a missing province left blank.
        detail.fleetCar?.also { fleetCar ->
            carNumberView.text = "${fleetCar.province ?: ""} ${fleetCar.number}"
        }

        // Status 6 removes name, avatar and call button entirely, while the plate uses INVISIBLE
        // and so still holds its space.
        if (detail.orderStatus == 6) {
            carNumberView.visibility = INVISIBLE
            nameView.visibility = GONE
            avatarView.visibility = GONE
            btnCall.visibility = GONE
        }

    }


}
