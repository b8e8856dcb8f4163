/*
 * Shows a container order's summary card: the layout and its views are set up once at
 * construction, and bindData fills them from an OrderDetail, with the direction field deciding
 * whether the terminal or the factory address comes first.
 */
package com.brarimex.cargo.order.detail.card

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.core.uix.UIConstraintLayout
import com.brarimex.cargo.order.R

class OrderContainerCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : UIConstraintLayout(
    context,
    attrs,
    defStyle
) {

    private lateinit var containerInfoView: TextView

    /**
     * In this card the text views hold the row headings and the label views hold the address
     * values.
     */
    private lateinit var text01View: TextView
    private lateinit var label01View: TextView
    private lateinit var text02View: TextView
    private lateinit var label02View: TextView

    init {

        inflate(context, R.layout.card_order_detail_container, this)
        containerInfoView = findViewById(R.id.containerInfoView)
        text01View = findViewById(R.id.text01)
        label01View = findViewById(R.id.label01)
        text02View = findViewById(R.id.text02)
        label02View = findViewById(R.id.label02)

    }

    fun bindData(detail: OrderDetail) {
        // Weight is truncated by toInt, so model A, 2 containers and weight 1250.7 render as "Ax2
        // 1250KG".
        containerInfoView.text =
            "${detail.containerModelName}x${detail.containerNum} ${detail.goodsWeight?.toInt()}KG"

        // Only exactly "IMPORT" takes this branch; any other direction gets the export order, with
        // the factory first.
        if (detail.direction == "IMPORT") {
            //进口
            text01View.text = "码头地址"
            text02View.text = "工厂地址"

            // When a location or address is null, the label keeps whatever text it had before.
            detail.fromLocation?.also {
                label01View.text = "${it.locationName}"
            }

            detail.orderUserAddress?.also {
                label02View.text = "${it.address} ${it.addressArea ?: ""}"
            }

        } else {
            //出口
            text01View.text = "工厂地址"
            text02View.text = "码头地址"

            detail.orderUserAddress?.also {
                label01View.text = "${it.address} ${it.addressArea ?: ""}"
            }

            detail.toLocation?.also {
                label02View.text = "${it.locationName}"
            }
        }

    }


}
