/*
 * Custom tab that inflates item_order_tab into itself and shows a title, a count badge and an
 * underline. bind stores the model both as the plain tag and under R.id.tab_type, and getModel
 * reads the plain tag back. setIndexSelected shows or hides the underline.
 */
package com.brarimex.cargo.order

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.brarimex.cargo.core.uix.UICirclePointTextView
import com.brarimex.cargo.core.uix.UITextView

class OrderTabView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.item_order_tab, this)
    }

    fun setText(str: String) {
        this.findViewById<UITextView>(R.id.text).text = str
        // Match the underline width to the laid-out text width
        post {
            findViewById<View>(R.id.line1).layoutParams.apply {
                this.width = findViewById<UITextView>(R.id.text).width
            }.let {
                findViewById<View>(R.id.line1).layoutParams = it
            }
        }
    }

    fun setNum(num: Int) {
        // Zero hides the badge entirely, and any other value, including a negative one, is shown
        // as its decimal text.
        if (num == 0) {
            findViewById<UICirclePointTextView>(R.id.textView).visibility = View.GONE
        } else {
            findViewById<UICirclePointTextView>(R.id.textView).visibility = View.VISIBLE
            findViewById<UICirclePointTextView>(R.id.textView).text = num.toString()
        }
    }

    fun setIndexSelected(selected: Boolean) {
        findViewById<View>(R.id.line1).visibility = if (selected) View.VISIBLE else View.GONE
    }

    fun bind(model: OrderUIModel) {
        tag = model
        setText(model.title)
        setNum(model.msgCnt)
        setTag(R.id.tab_type, model)
    }

    /**
     * Null if bind was never called or if the tag was later replaced by a different value.
     */
    fun getModel() = tag as? OrderUIModel
}
