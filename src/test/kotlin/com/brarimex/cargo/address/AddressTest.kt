/*
 * Robolectric tests of the address list and edit screens. Each test runs against a fresh
 * replacement server and starts logged in. Local rows, server rows, screen state, toasts and a
 * LocationChangedEvent counter are all checked.
 */
package com.brarimex.cargo.address

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.brarimex.cargo.ServerRule
import com.brarimex.cargo.address.data.LocationLocalDataSource
import com.brarimex.cargo.address.data.LocationRepository
import com.brarimex.cargo.address.http.LatLngStreetCodeResp
import com.brarimex.cargo.address.http.LocationResp
import com.brarimex.cargo.address.list.AddressListActivity
import com.brarimex.cargo.address.list.AddressListAdapter
import com.brarimex.cargo.address.manager.AddressEditActivity
import com.brarimex.cargo.waitFor
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AddressTest {
    @get:Rule
    val rule = ServerRule()
    /**
     * JUnit makes a new test instance for each test, so the count starts at zero every time.
     */
    private val events = Events()

    @Before
    fun setUp() {
        login(rule.server)
        // Registered after login, so only events from the test body are counted.
        EventBus.getDefault().register(events)
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(events)

    /**
     * Reads the rows stored on the device, not the server's.
     */
    private fun local() = runBlocking { LocationRepository().localList() }

    private fun AddressEditActivity.fill(company: String, name: String, phone: String) {
        findViewById<EditText>(R.id.companyView).setText(company)
        findViewById<EditText>(R.id.nameView).setText(name)
        findViewById<EditText>(R.id.phoneView).setText(phone)
    }

    private fun save(company: String, poi: String, default: Boolean = false): AddressEditActivity {
        val activity = edit()
        // The edit screen takes its chosen place from this EventBus post, standing in for the
        // place picker.
        EventBus.getDefault().post(place(poi).toPoiItem(-1))
        activity.fill(company, "李四", "13900000000")
        activity.findViewById<CheckBox>(R.id.checkbox).isChecked = default
        activity.next()
        // Finishing is the sign that the save went through.
        return waitFor { activity.takeIf { it.isFinishing } }
    }

    @Test
    fun listShowsTheSyncedAddressesGreysThoseWithoutStreetAndReturnsThePickedOneWithItsStreet() {
        addRemote("外滩", "外滩仓库")
        addRemote("洋山港", "洋山堆场")
        // Syncing pulls the two server-only addresses into local storage before the list screen
        // opens.
        runBlocking { LocationRepository().list() }
        val activity = Robolectric.buildActivity(AddressListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as AddressListAdapter
        // The list loads asynchronously, so this waits until both rows arrive.
        waitFor { adapter.data.takeIf { it.size == 2 } }
        assertEquals(listOf("外滩仓库", "洋山堆场"), adapter.data.map { it.company })
        val grey = waitFor { list.findViewHolderForAdapterPosition(1) }.itemView.background
        // The second row, which the test name describes as having no street, must use the disabled
        // background.
        assertEquals(R.drawable.shape_common_model_disable, shadowOf(grey).createdFromResId)

        // Next on the list screen opens the edit screen for a new address.
        activity.next()
        assertEquals(AddressEditActivity::class.java.name,
            shadowOf(activity.application).nextStartedActivity.component!!.className)

        adapter.tap(1, list)
        // The greyed row is tapped first and must not close the screen.
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isFinishing)
        adapter.tap(0, list)
        // Tapping the first row returns the address and its street code as the result.
        waitFor { activity.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("外滩仓库", result.getParcelableExtra<LocationResp>("location")!!.company)
        assertEquals("310101002", result.getParcelableExtra<LatLngStreetCodeResp>("streetCode")!!.streetCode)
    }

    @Test
    fun addressesAreCreatedEditedMadeDefaultAndDeletedButTheDefaultStays() {
        save("张江工厂", "张江高科技园区")
        save("七宝仓库", "七宝古镇")
        // Each save posts one change event.
        assertEquals(2, events.changed)
        // the first address is the default, a later one is not made default on its own
        var rows = local()
        // Rows come back in the order they were saved.
        assertEquals(listOf("张江工厂" to 1, "七宝仓库" to 0), rows.map { it.company to it.defaultAddr })
        assertEquals("310115005", rows[0].iqtStreetId)
        val (first, second) = rows.map { it.id!! }

        // the edit form loads the stored address by its server id, area and detail in their places
        var activity = edit(second)
        // The delete button becoming visible shows the stored address has loaded into the form.
        waitFor { activity.findViewById<View>(R.id.btnDel).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("七宝仓库", activity.text(R.id.companyView))
        assertEquals("上海市 上海市 闵行区", activity.text(R.id.locationView))
        assertEquals("青年路 七宝古镇", activity.text(R.id.detailView))
        activity.findViewById<EditText>(R.id.nameView).setText("王五")
        activity.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        activity.next()
        waitFor { activity.takeIf { it.isFinishing } }
        rows = local()
        // Making the second address default moves it first and clears the flag on the first, so
        // only one default remains.
        assertEquals(listOf(second to 1, first to 0), rows.map { it.id to it.defaultAddr })
        assertEquals("王五", rows[0].contacts)
        assertEquals("上海市 上海市 闵行区", rows[0].addressArea)
        val remote = runBlocking { LocationRepository().list() }.data!!
        // The server must agree that only the second address is default.
        assertEquals(listOf(second), remote.filter { it.defaultAddr == 1 }.map { it.id })

        // the default can neither be unchecked nor deleted
        activity = edit(second)
        val checkbox = activity.findViewById<CheckBox>(R.id.checkbox)
        waitFor { checkbox.takeIf { it.isChecked } }
        // Unchecking the default raises a toast, and the box is left checked.
        assertEquals("默认地址无法取消", toastAfter { checkbox.isChecked = false })
        assertTrue(checkbox.isChecked)
        assertEquals("默认地址无法删除", toastAfter { activity.findViewById<View>(R.id.btnDel).performClick() })

        activity = edit(first)
        waitFor { activity.findViewById<View>(R.id.btnDel).takeIf { it.visibility == View.VISIBLE } }
        activity.findViewById<View>(R.id.btnDel).performClick()
        // Lets the confirm dialog fragment, tagged "delete", be committed before it is looked up.
        ShadowLooper.idleMainLooper()
        (activity.supportFragmentManager.findFragmentByTag("delete") as DialogFragment)
            .dialog!!.findViewById<View>(R.id.btnOk).performClick()
        waitFor { activity.takeIf { it.isFinishing } }
        // The deleted address is gone both locally and on the server.
        assertEquals(listOf(second), local().map { it.id })
        assertEquals(listOf(second), runBlocking { LocationRepository().list() }.data!!.map { it.id })
        // Four events: two saves, one edit, one delete.
        assertEquals(4, events.changed)
    }

    @Test
    fun theFormAsksForAPlaceAContactAndARightPhone() {
        val activity = edit()
        activity.fill("浦东制造", "张三", "13800000001")
        // Checks run in order: a place first, then the contact, then the phone.
        assertEquals("请选择位置信息", toastAfter { activity.next() })
        EventBus.getDefault().post(place("川沙物流园").toPoiItem(-1))
        // Posting the place fills the area as province, city and district.
        assertEquals("上海市 上海市 浦东新区", activity.text(R.id.locationView))
        activity.fill("浦东制造", "", "13800000001")
        assertEquals("请输入联系人", toastAfter { activity.next() })
        activity.fill("浦东制造", "张三", "1380000")
        // A seven-digit phone is rejected.
        assertEquals("请输入正确的手机号码", toastAfter { activity.next() })
        assertFalse(activity.isFinishing)
        // No failed attempt reaches the server.
        assertTrue(runBlocking { LocationRepository().list() }.data!!.isEmpty())
    }

    @Test
    fun aFirstAddressStoredWithoutTheDefaultFlagBecomesTheDefault() {
        val resp = LocationResp("9", "外滩仓库", "张三", "13800000001", "上海市 上海市 黄浦区", "中山东一路 外滩", "",
            31.24, 121.4905, 0, 1L, 1L, "021", "310101", "310101", true, "310101002")
        // Stored only locally, without the default flag, per the test name.
        runBlocking { LocationLocalDataSource().saveOrUpdateLocation(resp) }
        // It is still returned as the default, being the only stored address.
        assertEquals("9", runBlocking { LocationRepository().findDefaultNotCheck() }?.id)
    }
}
