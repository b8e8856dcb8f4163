/*
 * Splash screen that asks SplashViewModel for the login status in setupData. When the observed
 * result arrives, it routes to login, main or profile editing and then closes itself. If it is not
 * the root of its task, it finishes at once in setContentViewBefore and returns true.
 */
package com.brarimex.cargo.app.ui.splash

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.brarimex.cargo.app.R
import com.brarimex.cargo.comm.router.AppRouter
import com.brarimex.cargo.comm.router.LoginRouter
import com.brarimex.cargo.comm.router.UserRouter
import com.brarimex.cargo.core.CargoBaseActivity

class SplashActivity : CargoBaseActivity<SplashViewModel>() {

    override val viewModel: SplashViewModel by viewModels<SplashViewModel> { SplashViewModelFactory() }

    override fun setLayoutId(): Int = R.layout.activity_splash

    /**
     * Closes this activity when it is not the task root
     */
    override fun setContentViewBefore(): Boolean {
        if (!isTaskRoot) {
            finish()
            return true
        }

        return super.setContentViewBefore()
    }

    override fun setupData() {
        viewModel.checkLoginStatus()
    }

    override fun setupUI() {

    }

    override fun setupEvent() {

    }

    override fun setupLifecycle() {
        super.setupLifecycle()

        viewModel.splashUIModel.observe(this, Observer {
            // A null from consume skips both routing and finishing.
            val event = it.consume()
            if (event != null) {
                // -1 goes to login, 0 to main and 1 to profile editing; any other value routes
                // nowhere but still finishes the activity.
                when (event) {
                    // not logged in
                    -1 -> {
                        LoginRouter.routeToLogin()
                    }
                    0 -> {
                        AppRouter.routeToMain()
                    }
                    1 -> {
                        UserRouter.routeToProfileEdit()
                    }
                }

                // Guarded so finish is not called again on an activity that is already finishing.
                if (!isFinishing) {
                    finish()
                }
            }
        })
    }

    override fun finish() {
        super.finish()

        // Applies a fade transition on every finish, including the early one for a non-root task.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
