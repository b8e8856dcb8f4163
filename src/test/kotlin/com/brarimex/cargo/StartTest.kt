/*
 * On a fresh Robolectric app with no stored session, the launcher activity must hand off to the
 * login screen.
 */
package com.brarimex.cargo

import com.brarimex.cargo.app.ui.splash.SplashActivity
import com.brarimex.cargo.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun withoutSessionTheLauncherReachesLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash decides after asynchronous work, so the started activity is polled for until
        // one appears.
        val next = waitFor { shadowOf(splash.application).nextStartedActivity }
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }
}
