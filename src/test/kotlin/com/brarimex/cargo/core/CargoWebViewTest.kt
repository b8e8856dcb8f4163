/*
 * Opens the web screen with url and title extras and checks the WebView it places first in
 * contentLayout. The test confirms that mixed content is never allowed and that a camera and
 * microphone request is denied without any grant. It also confirms that after recreation the
 * restored fragment tagged "web" is the one in contentView.
 */
package com.brarimex.cargo.core

import android.content.Intent
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CargoWebViewTest {
    @Test
    fun pageGetsNoDeviceAccessNorPlainContentAndKeepsItsFragment() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CargoWebViewActivity::class.java)
            .putExtra("url", "https://terms.example/privacy").putExtra("title", "隐私和Cookie政策")
        val controller = Robolectric.buildActivity(CargoWebViewActivity::class.java, intent).setup()
        val web = controller.get().findViewById<FrameLayout>(R.id.contentLayout).getChildAt(0) as WebView
        // a secure page loads nothing over plain HTTP
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
        // a page asking for the camera and the microphone gets neither
        var granted: Array<String>? = null
        var denied = false
        // The request records whether grant or deny was called. Its origin is the page's own host,
        // and it is still denied.
        web.webChromeClient!!.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse("https://terms.example/")
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE)
            override fun grant(resources: Array<String>) { granted = resources }
            override fun deny() { denied = true }
        })
        assertNull(granted)
        assertTrue(denied)

        // recreated, the screen keeps the fragment the fragment manager restored
        controller.recreate()
        val fragments = controller.get().supportFragmentManager
        assertNotNull(fragments.findFragmentByTag("web"))
        // The lookup by tag and the lookup by container must give the same instance, so recreation
        // did not leave a second fragment in contentView.
        assertSame(fragments.findFragmentByTag("web"), fragments.findFragmentById(R.id.contentView))
        controller.destroy()
    }
}
