/*
 * Base for screens: onCreate registers with CargoActivityMgr, sets the layout and status bar,
 * restores state, then runs setupUI, setupLifecycle, optional EventBus registration, setupData and
 * setupEvent in that order. Toasts and a single loading dialog are shown either directly or from
 * the view model's LiveData events, and onDestroy unregisters from EventBus and drops the activity
 * from the manager.
 */
package com.brarimex.cargo.core

import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.brarimex.cargo.core.ktx.ConsumedEvent
import com.brarimex.cargo.core.uix.LoadingDialog
import org.greenrobot.eventbus.EventBus

abstract class CargoBaseActivity<VM: CargoViewModel>: AppCompatActivity(), AlertProvider {

    private var mLoadingDialog: LoadingDialog? = null
    private var mToast: Toast? = null

    private var lastClickTimestamp = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When this returns true, the whole setup, including stack registration, is skipped and
        // the subclass must handle it.
        if (setContentViewBefore().not()) {
            CargoActivityMgr.push(this)

            // Zero means no layout, leaving setContentViewAfter to supply the content.
            if (setLayoutId() != 0) {
                super.setContentView(setLayoutId())
            }

            setContentViewAfter()

            setupStatusBar()
            setupSavedState(savedInstanceState)
            dispatchOnCreate()
        }
    }

    private fun dispatchOnCreate() {
        setupUI()
        setupLifecycle()

        if (isEventBusEnable()) {
            // EventBus throws when the same subscriber registers twice, hence the check.
            if (EventBus.getDefault().isRegistered(this).not()) {
                EventBus.getDefault().register(this)
            }
        }
        setupData()
        setupEvent()
    }

    open fun setupStatusBar() {
       with(ImmersionBar.with(this)) {
           if (setTitleBarId() != 0) {
               titleBar(findViewById(setTitleBarId()))
           }
           statusBarDarkFont(false)
       }.init()
    }

    open fun setTitleBarId(): Int = R.id.titleBarView

    open fun setupLifecycle() {
        // Events whose consume() gives null are skipped; a request with show false dismisses the
        // dialog.
        viewModel.loadingSender.observe(this, { it.consume()?.apply {
            if (show) {
                showLoading(this.message ?: "加载中...", cancel)
            } else {
                hideLoading()
            }
        }})

        viewModel.toastSender.observe(this, { it.consume()?.also { showToast(it) }})
    }

    override fun showToast(msg: String, length: Int) {
        mToast = Toast.makeText(this, msg, length)
        mToast?.apply {
            setGravity(Gravity.CENTER,0, 200)
            show()
        }
    }

    override fun showLoading(msg: String, cancel: Boolean) {
        if (mLoadingDialog == null) {
            // The dialog is built once, so the cancel flag of the first call stays; later calls
            // only change its text.
            mLoadingDialog = LoadingDialog(this, msg, cancel)
        }
        mLoadingDialog!!.changeText(msg)
        mLoadingDialog!!.show()
    }

    override fun hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog?.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (isEventBusEnable()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }

        mToast?.also { it.cancel() }

        CargoActivityMgr.finish(this)
    }

    fun onDoubleExitAppCheck(): Boolean {
        // Example: a press at 100000 ms shows the hint and stores that time; a second press at
        // 120000 exits, while one at 140000 would show the hint again. On exit every tracked
        // activity is finished and true is returned.
        if (SystemClock.uptimeMillis() - lastClickTimestamp > 30000) {
            showToast("再按一次退出应用")
            lastClickTimestamp = SystemClock.uptimeMillis()
            return false
        } else {
            CargoActivityMgr.exit()
            return true
        }
    }

    abstract val viewModel: VM

    open fun isEventBusEnable(): Boolean = false

    open fun setContentViewAfter() {}

    open fun setContentViewBefore(): Boolean = false

    open fun setupSavedState(savedInstanceState: Bundle?) {}

    abstract fun setLayoutId(): Int

    abstract fun setupUI()

    abstract fun setupData()

    abstract fun setupEvent()
}
