/*
 * Main screen activity that shows the user card, a list of order-status rows, and buttons leading
 * to profile, inquiry and feedback screens. setupData loads user and location data once, while
 * every resume and pull-to-refresh requests order status counts. Their observer rebuilds the rows
 * and stops the refresh spinner. EventBus handlers re-read the default address or user data when
 * the matching events arrive on the main thread.
 */
package com.brarimex.cargo.app.ui

import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.brarimex.cargo.address.location.LocationViewModel
import com.brarimex.cargo.address.location.LocationViewModelFactory
import com.brarimex.cargo.app.R
import com.brarimex.cargo.app.ui.main.MainStatusItemView
import com.brarimex.cargo.app.ui.main.MainViewModel
import com.brarimex.cargo.app.ui.main.MainViewModelFactory
import com.brarimex.cargo.app.ui.user.feedback.FeedbackActivity
import com.brarimex.cargo.comm.UserDataSource
import com.brarimex.cargo.comm.event.LocationChangedEvent
import com.brarimex.cargo.comm.event.UserChangedEvent
import com.brarimex.cargo.comm.router.InquiryRouter
import com.brarimex.cargo.comm.router.OrderRouter
import com.brarimex.cargo.comm.router.UserRouter
import com.brarimex.cargo.comm.ui.PermissionActivity
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.ContextHolder
import com.brarimex.cargo.core.FinishHoldMarker
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.ktx.getPx
import com.brarimex.cargo.core.ktx.px
import com.brarimex.cargo.order.OrderUIModel
import com.brarimex.cargo.order.OrderViewModel
import com.brarimex.cargo.order.OrderViewModelFactory
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : CargoBaseActivity<MainViewModel>(), FinishHoldMarker {

    override val viewModel:MainViewModel by viewModels { MainViewModelFactory() }
    /**
     * Each view model is created lazily by its factory on first access and scoped to this
     * activity.
     */
    private val locationViewModel by viewModels<LocationViewModel>{ LocationViewModelFactory() }
    private val orderViewModel by viewModels<OrderViewModel>{ OrderViewModelFactory() }

    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun setupUI() {
        PermissionActivity.start(this)
    }

    override fun setupData() {
        setupUserData()
        locationViewModel.updateAll()
    }

    override fun onResume() {
        super.onResume()
        // Requested on every resume, so counts are fresh after returning from another screen.
        orderViewModel.requestOrderStatusNum()
    }

    private fun setupUserData() {
        // With no stored user, the uid and card are left unchanged, but the feedback badge below
        // is still reset to 0.
        UserDataSource.getInstance().user?.let { user ->
            ContextHolder.uid = user.id
            userCardView.bind(user)
        }
        btnFeedback.bubbleNum = 0
    }

    override fun isEventBusEnable() = true

    override fun setupLifecycle() {
        super.setupLifecycle()
        locationViewModel.defaultAddressUIModel.observe(this, Observer {
            // Binds the card again on each emission of the default address.
            userCardView.bind(it.consume())
        })

        orderViewModel.orderStatusNumUIModel.observe(this, Observer{
            // An empty list keeps the previous rows. The spinner is stopped either way, so an
            // empty result doesn't leave it spinning.
            if (it.isNotEmpty()) {
                setupOrderTypeViews(it)
            }
            refreshLayout.isRefreshing = false

        })
    }

    private fun setupOrderTypeViews(models:List<OrderUIModel>) {
        // Clearing first makes each result replace the rows: two refreshes of 3 statuses leave 3
        // rows, not 6.
        statusLayout.removeAllViews()
        models.forEach { model ->
            val statusItemView = MainStatusItemView(this, null)
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                54.px
            )
            statusItemView.bind(model)
            statusItemView.setPadding(21.px, 0, 21.px, 0)
            statusLayout.addView(statusItemView, layoutParams)

            // Each click handler captures its own row's model, so rows route independently.
            statusItemView.click {
                OrderRouter.routeToOrderMain(model.id.name)
            }
        }
    }

    override fun setupEvent() {
        userCardView.click {
            UserRouter.routeToProfile()
        }
        btnEntryPrice.click {
            InquiryRouter.routeToEntry()
        }
        btnExitPrice.click {
            InquiryRouter.routeToExit()
        }
        refreshLayout.apply {
            // Reissues the same request as onResume, and the observer above ends the refresh.
            setOnRefreshListener {
                orderViewModel.requestOrderStatusNum()
            }
        }
        btnFeedback.setOnClickListener {
            FeedbackActivity.start(this)
        }
    }

    override fun onBackPressed() {
        // super is not called, so the default finish does not happen here.
        onDoubleExitAppCheck()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThreadMainLocationChanged(event: LocationChangedEvent) {
        // The result arrives through the defaultAddressUIModel observer, which rebinds the card.
        locationViewModel.findDefault()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThreadMainUserChanged(event: UserChangedEvent) {
        // Reruns the user setup, so the uid and card follow the changed user and the badge resets.
        setupUserData()
    }
}
