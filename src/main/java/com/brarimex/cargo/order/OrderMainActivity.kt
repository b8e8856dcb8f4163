/*
 * Hosts a ViewPager2 of order-list pages, one per entry of OrderUIModel.itemMapOfModel, above a
 * row of custom tab views that follow the current page. setupData builds the adapter and tabs,
 * then selects the page whose status name is in key; each non-empty status-count result rebuilds
 * the tabs and selects that page again. Tab clicks go through setCurrentByOrderStatus, and swipes
 * go through the page callback to setCurrentByPosition, which also rewrites key so a later rebuild
 * keeps the same page. An EventBus event triggers a fresh count request.
 */
package com.brarimex.cargo.order

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.Space
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.brarimex.cargo.comm.event.OrderTabRefreshEvent
import com.brarimex.cargo.comm.router.OrderRouter
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.uix.UISimpleTitleBar
import com.brarimex.cargo.order.data.OrderStatus
import kotlinx.android.synthetic.main.activity_order_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderMainActivity : CargoBaseActivity<OrderViewModel>() {

    private lateinit var pageAdapter: OrderListFragmentAdapter
    override val viewModel: OrderViewModel by viewModels { OrderViewModelFactory() }

    /**
     * ARouter inject fills this from the route extras, so it has to happen before setupData reads
     * it; OrderStatus.valueOf throws IllegalArgumentException if the name matches no constant.
     */
    @Autowired(name = "key")
    @JvmField
    var key: String = OrderStatus.YDC.name


    override fun setLayoutId() = R.layout.activity_order_main

    override fun setupUI() {

        ARouter.getInstance().inject(this)

        // titleBar
        titleBarView.getNextTextView().run {
            setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.abc_item_arrow_white,
                0
            )
            setTextColor(Color.WHITE)
        }

    }


    override fun setupData() {

        // tabbar view
        val tabItems = OrderUIModel.itemMapOfModel.values.toList()
        pageAdapter = OrderListFragmentAdapter(supportFragmentManager, tabItems, lifecycle)
        viewPager.adapter = pageAdapter
        setupTabItemViews(tabItems)

        // default page
        setCurrentByOrderStatus(OrderStatus.valueOf(key))

        // 订单状态数量
        viewModel.orderStatusNumUIModel.observe(this) { orderItems ->
            // An empty list means the counts failed: the tabs shown stay.
            if (orderItems.isEmpty()) return@observe
            setupTabItemViews(orderItems)
            // default page
            setCurrentByOrderStatus(OrderStatus.valueOf(key))
        }

    }

    /**
     * Tabs are interleaved with weighted Spaces: 4 items give 4 tabs and 3 spaces, and the
     * zero-width spaces split the leftover width equally so the tabs spread evenly.
     */
    private fun setupTabItemViews(orderItems: List<OrderUIModel>) {
        // Clearing first lets a count update rebuild the row without duplicating tabs.
        tabLayout.removeAllViews()
        orderItems.forEachIndexed { index, orderUIModel ->
            val v = OrderTabView(this)
            v.bind(orderUIModel)
            tabLayout.addView(v)
            v.click {
                setCurrentByOrderStatus(orderUIModel.id)
            }

            // No space after the last tab, so the row ends flush with it.
            if (index < orderItems.size - 1) {
                val space = Space(this)
                val params = LinearLayout.LayoutParams(
                    0,
                    0,
                )
                params.weight = 1f
                tabLayout.addView(space, params)
            }
        }
    }

    /**
     * Filtering out the spaces makes the index count only tabs, so the third tab (child 4) maps to
     * page 2; every tab is cleared first, and if none matches the status, all stay unselected and
     * the page is left as it was.
     */
    fun setCurrentByOrderStatus(status: OrderStatus) {
        tabLayout.children
            .filter { it is OrderTabView }
            .forEachIndexed { index, view ->
                view as OrderTabView
                view.setIndexSelected(false)
                if (view.getModel()?.id == status) {
                    view.setIndexSelected(true)
                    viewPager.setCurrentItem(index)
                }
            }
    }


    /**
     * The position is mapped through the same itemMapOfModel order the pages were built from, and
     * storing the name in key keeps this page selected when the counts rebuild the tabs.
     */
    private fun setCurrentByPosition(position: Int) {
        key = OrderUIModel.itemMapOfModel.values.toList()[position].id.name
        tabLayout.children
            .filter { it is OrderTabView }
            .forEachIndexed { index, view ->
                view as OrderTabView
                view.setIndexSelected(false)
                if (index == position) {
                    view.setIndexSelected(true)
                    viewPager.setCurrentItem(index)
                }
            }
    }

    /**
     * Held in a field so that onDestroy can unregister the same instance.
     */
    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            setCurrentByPosition(position)
        }
    }

    /**
     * Delivered on the main thread; the new counts come back through the orderStatusNumUIModel
     * observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderTabRefreshMainEvent(event: OrderTabRefreshEvent) {
        viewModel.requestOrderStatusNum()
    }


    override fun setupEvent() {
        viewPager.registerOnPageChangeCallback(callback)

        titleBarView.setOnNextClickListener {
            OrderRouter.routeToOrderAll()
        }
    }

    override fun onDestroy() {
        viewPager.unregisterOnPageChangeCallback(callback)
        super.onDestroy()
    }


    override fun isEventBusEnable() = true

    /**
     * Creates one OrderListFragment per item, with the page position used directly as the index
     * into items.
     */
    class OrderListFragmentAdapter(
        fm: FragmentManager,
        private val items: List<OrderUIModel>,
        lifecycle: Lifecycle
    ) :
        FragmentStateAdapter(fm, lifecycle) {
        override fun getItemCount(): Int {
            return items.size
        }

        override fun createFragment(position: Int): OrderListFragment {
            return OrderListFragment.newInstance(items[position])
        }

    }

}
