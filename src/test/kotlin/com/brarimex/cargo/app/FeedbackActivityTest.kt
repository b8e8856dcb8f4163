/*
 * Checks that the feedback screen adds photos through its bottom dialog: one from the gallery
 * picker, one from a camera capture written through the app's file provider, and none from a
 * cancelled capture. Each added photo is one more grid item after the header and the "+" tile, so
 * the count goes from 2 to 3 to 4 and then stays at 4.
 */
package com.brarimex.cargo.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.brarimex.cargo.app.ui.user.feedback.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import com.brarimex.cargo.waitFor

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    @Test
    fun photosAreAddedThroughTheBottomDialog() {
        val app = RuntimeEnvironment.getApplication()
        // Storage and camera permissions are granted up front, so both dialog choices go straight
        // to their intents.
        shadowOf(app).grantPermissions(
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA
        )
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // header (the text) and the "+" tile
        assertEquals(2, grid.adapter!!.itemCount)

        // choose lays the grid out and taps its last item, the "+" tile. It checks the label at
        // index item in the dialog tagged bottom, taps that label and returns the intent started
        // for a result.
        fun choose(item: Int, label: String): Intent {
            // Without a layout, the grid has no view holders to click.
            grid.layout(0, 0, 1080, 1920)
            grid.findViewHolderForAdapterPosition(grid.adapter!!.itemCount - 1)!!.itemView.performClick()
            ShadowLooper.idleMainLooper()
            val dialog = activity.supportFragmentManager.findFragmentByTag("bottom") as DialogFragment
            val items = dialog.dialog!!.findViewById<android.view.ViewGroup>(com.brarimex.cargo.core.R.id.itemsLayout)
            assertEquals(label, (items.getChildAt(item) as TextView).text)
            items.getChildAt(item).performClick()
            ShadowLooper.idleMainLooper()
            return shadowOf(activity).nextStartedActivityForResult.intent
        }

        val picker = choose(1, "相册选择")
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        val photo = File(app.cacheDir, "photo.jpg").apply { writeBytes(ByteArray(16)) }
        // A file Uri handed back as the picker's result adds one photo, so 2 items become 3.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(photo)))
        waitFor { true.takeIf { grid.adapter!!.itemCount == 3 } }

        // the camera writes into the app's provider; a cancelled capture adds nothing
        var camera = choose(0, "直接拍摄")
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content://com.brarimex.cargo.app.file.provider", "${output.scheme}://${output.authority}")
        // The capture is written under the external Pictures directory at cargo/<last segment of
        // the output Uri> before the OK result comes back.
        File(app.getExternalFilesDir("Pictures"), "cargo/${output.lastPathSegment}").writeBytes(ByteArray(16))
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)
        waitFor { true.takeIf { grid.adapter!!.itemCount == 4 } }
        camera = choose(0, "直接拍摄")
        // A cancelled capture leaves the count at 4.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals(4, grid.adapter!!.itemCount)
    }
}
