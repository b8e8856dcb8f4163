/*
 * Checks that the full-screen image viewer, opened on a 60×40 PNG from the cache, finishes after a
 * single tap.
 */
package com.brarimex.cargo.app.user

import android.app.Activity
import android.graphics.Bitmap
import android.view.MotionEvent
import android.widget.ImageView
import com.bilibili.boxing_impl.R
import com.bilibili.boxing_impl.ui.BoxingScaleActivity
import com.brarimex.cargo.waitFor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScaleImageTest {
    @Test
    fun theFullScreenImageClosesOnATap() {
        val host = Robolectric.setupActivity(Activity::class.java)
        val image = File(host.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        BoxingScaleActivity.start(host, image.path)
        // start only records the intent on the host, so the viewer is built from that recorded
        // intent.
        val scale = Robolectric.buildActivity(BoxingScaleActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val view = scale.findViewById<ImageView>(R.id.scaleView)
        // Waits until the image is in the view, so the touches reach a loaded image.
        waitFor { view.drawable }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        // A down and an up at the same point, 40 ms apart, form a single tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 20f, 20f, 0))
        assertTrue(scale.isFinishing)
    }
}
