/*
 * Shows the order list by placing an OrderListFragment into the contentView of activity_order_all;
 * the data and event hooks do nothing.
 */
package com.brarimex.cargo.order

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.brarimex.cargo.core.CargoBaseActivity

class OrderAllActivity: CargoBaseActivity<OrderViewModel>() {

    private var fragment: Fragment? = null
    /**
     * The factory builds the view model, which the base class reads as viewModel.
     */
    override val viewModel: OrderViewModel by viewModels { OrderViewModelFactory() }

    companion object{
        const val TAG_LIST = "tag_list"
    }

    override fun setupData() {
    }

    override fun setupEvent() {
    }

    override fun setupUI() {
        // Looking up the tagged fragment first means that after recreation the fragment manager's
        // restored copy is reused instead of adding a second one.
        fragment = supportFragmentManager.findFragmentByTag(TAG_LIST)
        if (fragment == null) {
            fragment = OrderListFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .replace(R.id.contentView, fragment!!, TAG_LIST)
                .commit()
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_order_all
}
