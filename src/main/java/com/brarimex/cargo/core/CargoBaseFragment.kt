/*
 * Base for fragments hosted in a CargoBaseActivity: toast and loading calls go to that activity,
 * and the layout is inflated in onCreateView. onViewCreated registers with EventBus if enabled,
 * then runs setupUI, setupLifecycle, setupData and setupEvent. EventBus is unregistered with the
 * view, while page start and end are recorded under the class's simple name across the fragment's
 * whole lifecycle.
 */
package com.brarimex.cargo.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.SimpleImmersionFragment
import com.brarimex.cargo.core.helpx.um.AppRecordHelper
import org.greenrobot.eventbus.EventBus

abstract class CargoBaseFragment: SimpleImmersionFragment(), AlertProvider {

    /**
     * Stays null unless the host is a CargoBaseActivity; while it is null, toast and loading calls
     * silently do nothing.
     */
    private var mActivity: CargoBaseActivity<*>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is CargoBaseActivity<*>) {
            mActivity = context
        }
    }

    override fun showToast(msg: String, length: Int) {
        holdActivity?.showToast(msg, length)
    }

    override fun showLoading(msg: String, cancel: Boolean) {
        holdActivity?.showLoading(msg, cancel)
    }

    override fun hideLoading() {
        holdActivity?.hideLoading()
    }

    internal val holdActivity: CargoBaseActivity<*>?
        get() = mActivity

    /**
     * setupStatusBar runs before inflation, so it cannot reach this fragment's views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setupStatusBar()
        return inflater.inflate(setLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isEventBusEnable()) {
            if (EventBus.getDefault().isRegistered(this).not()) {
                EventBus.getDefault().register(this)
            }
        }

        setupUI(view)
        setupLifecycle()
        setupData()
        setupEvent(view)
    }

    /**
     * The view check keeps requireView from throwing when the bar is initialised before the view
     * exists.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            if (setTitleBarId() != 0 && view != null) {
                titleBar(requireView().findViewById<View>(setTitleBarId()))
            }
        }.init()
    }

    open fun setupStatusBar() {}

    open fun setupLifecycle() {}

    open fun setTitleBarId(): Int = R.id.titleBarView

    override fun onDestroyView() {
        // Unregistering here pairs with registration in onViewCreated, so a recreated view
        // registers again without a duplicate.
        if (isEventBusEnable()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
        super.onDestroyView()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recorded in onCreate and onDestroy rather than with the view, so a view rebuilt on the
        // back stack does not count as a new page.
        AppRecordHelper.helper.onViewPageStart(this::class.java.simpleName)
    }

    override fun onDestroy() {
        AppRecordHelper.helper.onViewPageEnd(this::class.java.simpleName)
        super.onDestroy()
    }

    open fun isEventBusEnable(): Boolean = false

    abstract fun setLayoutId(): Int

    abstract fun setupUI(view: View)

    abstract fun setupData()

    abstract fun setupEvent(view: View)
}
