package com.brarimex.cargo.run

import android.app.Activity
import com.brarimex.cargo.server.CargoServer
import com.brarimex.cargo.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app under Robolectric, the Android host here: launches the manifest's launcher
 * activity, follows each screen it opens, and prints every screen reached, with the replacement
 * server of stubs/server running beside it. Run by the README's start command; it is not one of the
 * tests.
 */
@RunWith(RobolectricTestRunner::class)
class AppScript {
    @Test
    fun run() {
        val server = CargoServer().apply { start() }
        println("server: http://127.0.0.1:${server.port}/")
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            println("screen: ${type.simpleName}")
            intent = try {
                waitFor(5) { shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity }
            } catch (e: AssertionError) {
                break
            }
        }
        server.stop()
    }
}
