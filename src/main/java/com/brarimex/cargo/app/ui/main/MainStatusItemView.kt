/*
 * Custom row view that shows a title with a start icon and a number bubble, and keeps what it
 * shows in an OrderUIModel exposed as orderModel. XML attributes set the first title and icon.
 * bind then swaps in a new model and redraws from it. setTitle and setBubbleNum also write their
 * values back into the held model.
 */
package com.brarimex.cargo.app.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import com.brarimex.cargo.app.R
import com.brarimex.cargo.order.OrderUIModel
import com.brarimex.cargo.order.data.OrderStatus
import kotlinx.android.synthetic.main.layout_main_status_item.view.*

class MainStatusItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    // Placeholder model until bind runs; setTitle during init writes the XML title into it.
    private var item: OrderUIModel = OrderUIModel(OrderStatus.YDC, "", 0)

    val orderModel: OrderUIModel
        get() = item

    init {
        View.inflate(context, R.layout.layout_main_status_item, this)

        val array = context.obtainStyledAttributes(attrs, R.styleable.MainStatusItemView)
        array?.let {
            setTitle(it.getString(R.styleable.MainStatusItemView_listItemTitle).orEmpty())
            // -1 marks a missing image attribute, so the icon is left unset.
            val leftIv = it.getResourceId(R.styleable.MainStatusItemView_listItemImage, -1)
            if (leftIv != -1) {
                setDrawableStart(leftIv)
            }
            it.recycle()
        }
    }

    private fun setDrawableStart(@DrawableRes icon: Int) {
        this.labelView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
    }

    private fun setTitle(title: String) {
        labelView.text = title
        item.title = title
    }

    fun setBubbleNum(num: Int?) {
        // Null and zero both hide the bubble and store 0; for example, 3 shows "3" and stores 3.
        if (num == null || num == 0) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = num.toString()
        }
        item.msgCnt = num ?: 0
    }

    fun bind(model: OrderUIModel) {
        // The model is swapped first so the setters below write their values into the new model
        // rather than the old one.
        this.item = model
        setBubbleNum(model.msgCnt)
        setDrawableStart(model.icon)
        setTitle(model.title)
    }
}
