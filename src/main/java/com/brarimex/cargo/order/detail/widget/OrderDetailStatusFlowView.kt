/*
 * Shows an order's progress as five labelled steps in a fixed sequence, each with an icon above
 * its text and an optional arrow after it. The constructor inflates the header layout, records the
 * steps in display order and marks the first one as current. After that, setCurrentStep switches
 * each step between its two icons by comparing its position with the requested index. The step
 * list is emptied on detach, so later calls do nothing.
 */
package com.brarimex.cargo.order.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.brarimex.cargo.core.ktx.setCompoundTopDrawable
import com.brarimex.cargo.core.uix.UIConstraintLayout
import com.brarimex.cargo.order.R
import kotlinx.android.synthetic.main.layout_order_detail_header.view.*

class OrderDetailStatusFlowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintLayout(context, attrs, defStyleAttr) {

    // Pairs a step's label with the arrow that follows it and its two icon ids; the arrow is null
    // only for the last step.
    data class Step(
        val view: TextView,
        val arrow: View?,
        /** 非当前步骤的icon */
        @DrawableRes val normal: Int,
        /** 当前步骤的icon */
        @DrawableRes val finished: Int
    )

    // A step's position in this list is its step number, so adding in display order is required.
    private val stepViews = arrayListOf<Step>()

    init {
        inflate(context, R.layout.layout_order_detail_header, this)
        stepViews.addAll(
            arrayOf(
                Step(
                    statusYDCView, statusYDCArrowView,
                    R.drawable.icon_order_status_ydc_n, R.drawable.icon_order_status_ydc_s
                ),
                Step(
                    statusZCZView, statusZCZArrowView,
                    R.drawable.icon_order_status_zcz_n, R.drawable.icon_order_status_zcz_s
                ),
                Step(
                    statusYQRView, statusYQRArrowView,
                    R.drawable.icon_order_status_yqr_n, R.drawable.icon_order_status_yqr_s
                ),
                Step(
                    statusYSZView, statusYSZArrowView,
                    R.drawable.icon_order_status_ysz_n, R.drawable.icon_order_status_ysz_s
                ),
                Step(
                    statusYWCView, null,
                    R.drawable.icon_order_status_ywc_n, R.drawable.icon_order_status_ywc_s
                )
            )
        )

        /**
         * Starts with only the first step showing its finished icon.
         */
        setCurrentStep(0)
    }

    // Every step whose index is at or below step gets the finished icon, and the rest get the
    // normal one. For example, step 2 marks indices 0 to 2 and leaves 3 and 4 normal. A negative
    // value leaves all five normal, and 4 or more marks all of them.
    fun setCurrentStep(step: Int) {
        stepViews.forEachIndexed { index, bean ->
            bean.arrow?.visibility = View.VISIBLE

            if (step >= index) {
                setCompoundTopDrawable(bean.view, bean.finished)
            } else {
                setCompoundTopDrawable(bean.view, bean.normal)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Init runs only once, so a view that is attached again keeps an empty list and
        // setCurrentStep no longer changes any icon.
        stepViews.clear()
        super.onDetachedFromWindow()
    }

}
