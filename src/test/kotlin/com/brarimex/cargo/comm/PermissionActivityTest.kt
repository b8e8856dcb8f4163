/*
 * Tests the permission screen. start launches it only while a permission is missing, and its OK
 * button finishes it once all are granted. When a rationale should be shown, OK leads through an
 * ask dialog, the system request, a denial dialog and a settings dialog, and ends at the app's
 * details page in system settings. Each dialog is looked up by fragment tag after the main looper
 * is idled.
 */
package com.brarimex.cargo.comm

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.brarimex.cargo.comm.ui.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PermissionActivityTest {
    /**
     * Granting these six is enough for start to launch nothing, and the second test marks each of
     * them for a rationale.
     */
    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE
    )

    @Test
    fun shownWhileAPermissionIsMissingAndClosedOnceGranted() {
        val host = Robolectric.setupActivity(Activity::class.java)
        PermissionActivity.start(host)
        assertEquals(PermissionActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        // With all six granted, a second start records no new intent.
        shadowOf(host.application).grantPermissions(*permissions)
        PermissionActivity.start(host)
        assertNull(shadowOf(host).nextStartedActivity)

        val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        // All permissions are already granted, so OK simply finishes the screen.
        activity.findViewById<TextView>(com.brarimex.cargo.comm.R.id.btnOk).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deniedLeadsToTheAppsSettingsPage() {
        val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        // Marking every permission for a rationale makes OK show the ask dialog instead of
        // requesting at once.
        permissions.forEach { shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        activity.findViewById<TextView>(com.brarimex.cargo.comm.R.id.btnOk).performClick()
        // Lets pending fragment transactions commit before the dialog is looked up by tag.
        ShadowLooper.idleMainLooper()
        // the rationale dialog goes on to the system's request
        (activity.supportFragmentManager.findFragmentByTag("permission-ask") as DialogFragment)
            .dialog!!.findViewById<TextView>(com.brarimex.cargo.core.R.id.btnOk).performClick()
        ShadowLooper.idleMainLooper()
        val request = shadowOf(activity).lastRequestedPermission
        // The denied result is sized to the request, so every requested permission reads as
        // denied.
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        )
        ShadowLooper.idleMainLooper()

        val denied = activity.supportFragmentManager.findFragmentByTag("permission-denied") as DialogFragment
        denied.dialog!!.findViewById<TextView>(com.brarimex.cargo.core.R.id.btnOk).performClick()
        ShadowLooper.idleMainLooper()
        // The denial dialog's OK leads to this settings dialog, whose OK opens the app's details
        // page.
        val jump = activity.supportFragmentManager.findFragmentByTag("permission") as DialogFragment
        jump.dialog!!.findViewById<TextView>(com.brarimex.cargo.core.R.id.btnOk).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
