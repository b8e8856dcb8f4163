package com.brarimex.cargo

import org.robolectric.shadows.ShadowLooper

/**
 * Runs the main looper until [done] holds: the app's coroutines finish on other threads (IO,
 * real-time delays) and post their results back to the main thread.
 */
fun <T : Any> waitFor(seconds: Int = 10, done: () -> T?): T {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (true) {
        ShadowLooper.idleMainLooper()
        done()?.let { return it }
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        Thread.sleep(20)
    }
}
