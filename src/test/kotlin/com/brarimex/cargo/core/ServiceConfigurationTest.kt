/*
 * Drives ServiceConfigurationAct under Robolectric to check its environment list and its switch
 * dialog. The first test lays out the RecyclerView by hand so that rows exist, then reads which
 * row shows its checkbox. It then taps a row, confirms the dialog found by its tag, and checks
 * that the choice reached both the shared preferences and ServerConfigMgr. The second test checks
 * that recreating the activity while the dialog is open leaves no dialog behind.
 */
package com.brarimex.cargo.core

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.brarimex.cargo.core.components.netx.ENV
import com.brarimex.cargo.core.components.netx.ServerConfigMgr
import com.brarimex.cargo.core.components.netx.ServiceConfigurationAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ServiceConfigurationTest {
    @Test
    fun listsTheRegisteredEnvironmentsAndStoresTheChosenOne() {
        val controller = Robolectric.buildActivity(ServiceConfigurationAct::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // RecyclerView creates child views only during layout, so without this measure and layout
        // childCount would stay 0.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(3, list.childCount)
        // the active environment (PROD by default) is the checked row
        val checked = (0 until 3).filter { list.getChildAt(it).findViewById<View>(R.id.checkbox).visibility == View.VISIBLE }
        // Only the row at index 2 of the three shows its checkbox, and its subtitle carries the
        // local base URL checked next.
        assertEquals(listOf(2), checked)
        assertEquals("http://127.0.0.1:18080/", list.getChildAt(2).findViewById<TextView>(R.id.text2).text)

        list.getChildAt(0).performClick()
        // The row click shows the dialog through a fragment transaction, and idling the main
        // looper lets that commit before the lookup by tag.
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("service-config-alert") as DialogFragment
        dialog.dialog!!.findViewById<TextView>(R.id.btnOk).performClick()
        val sp = activity.getSharedPreferences("server-url-config", Context.MODE_PRIVATE)
        // The default of -1 makes a missing key fail this check rather than match some
        // environment's value.
        assertEquals(ENV.DEV.value, sp.getInt("env", -1))
        assertEquals(ENV.DEV, ServerConfigMgr.environment.env)
        // leave before the app would be restarted
        controller.destroy()
    }

    @Test
    fun theSwitchDialogLeftWithoutItsActionsByRecreationCloses() {
        val controller = Robolectric.buildActivity(ServiceConfigurationAct::class.java).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        // recreate() destroys and rebuilds the activity, and the fragment manager restores its
        // fragments, so the null lookup shows that the rebuilt screen closes the restored dialog.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("service-config-alert"))
        controller.destroy()
    }
}
