/*
 * Shows layout fragment_order_step_12 on top of OrderStepBaseFragment. newInstance stores step and
 * from (the activity passes its type as from) in the arguments Bundle, which the framework keeps
 * across recreation.
 */
package com.brarimex.cargo.order.detail

import android.os.Bundle
import com.brarimex.cargo.order.R

class OrderStep12Fragment:OrderStepBaseFragment(){

    companion object {
        fun newInstance(from:Int,step: Int): OrderStep12Fragment {
            val fragment = OrderStep12Fragment()
            val bundle = Bundle()
            bundle.putInt("step",step)
            bundle.putInt("from",from)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setLayoutId(): Int = R.layout.fragment_order_step_12
}
