/*
 * Same as the step-12 fragment but inflates fragment_order_step_345. newInstance puts step and
 * from into the arguments Bundle under those exact keys, so readers must use the same names.
 */
package com.brarimex.cargo.order.detail

import android.os.Bundle
import com.brarimex.cargo.order.R

class OrderStep345Fragment:OrderStepBaseFragment(){

    companion object {
        fun newInstance(from:Int,step: Int): OrderStep345Fragment {
            val fragment = OrderStep345Fragment()
            val bundle = Bundle()
            bundle.putInt("step",step)
            bundle.putInt("from",from)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setLayoutId(): Int = R.layout.fragment_order_step_345
}
