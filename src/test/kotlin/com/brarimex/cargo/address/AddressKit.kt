/*
 * Shared test helpers: they log in against the test server, pick known places, seed server-side
 * addresses, open the edit screen, and drive clicks. They also capture toasts and count
 * location-change events.
 */
package com.brarimex.cargo.address

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.amap.api.services.core.PlaceList
import com.brarimex.cargo.address.data.LocationRemoteDataSource
import com.brarimex.cargo.address.data.PoiResult
import com.brarimex.cargo.address.manager.AddressEditActivity
import com.brarimex.cargo.comm.event.LocationChangedEvent
import com.brarimex.cargo.core.uix.UISimpleTitleBar
import com.brarimex.cargo.login.repository.LoginRepository
import com.brarimex.cargo.server.CargoServer
import com.brarimex.cargo.waitFor
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

fun login(server: CargoServer, phone: String = "13800000000") = runBlocking {
    // The code is read back from the server rule, so no real SMS is involved.
    LoginRepository().run { sendPhoneCode("+86", phone); phoneLogin(phone, server.lastCode(phone)!!) }
}

/**
 * Throws if no place of that name exists.
 */
fun place(name: String) = PlaceList.PLACES.first { it.name == name }

/** An address of the place, stored on the server only. */
fun addRemote(name: String, company: String) = runBlocking {
    val p = place(name)
    // A null id makes this a new address. The !! fails the test if the server returns no data.
    LocationRemoteDataSource().saveOrUpdateLocation(null, PoiResult(p.point(), p.cityCode, p.adCode), company, "张三",
        "13800000001", "${p.province} ${p.city} ${p.district}", "${p.address} ${p.name}", 0).data!!
}

/**
 * A null id opens the form for a new address.
 */
fun edit(id: String? = null): AddressEditActivity = Robolectric.buildActivity(AddressEditActivity::class.java,
    Intent().putExtra("id", id)).setup().get()

fun Activity.next() = findViewById<UISimpleTitleBar>(R.id.titleBarView).findViewById<View>(R.id.btnNext).performClick()

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * Calls the adapter's item listener directly, bypassing view touch handling. Throws if no listener
 * is set.
 */
fun BaseQuickAdapter<*, *>.tap(position: Int, view: View) = getOnItemClickListener()!!.onItemClick(this, view, position)

fun toastAfter(action: () -> Unit): String {
    // Reset first so that a toast from an earlier step is not returned.
    ShadowToast.reset()
    action()
    return waitFor { ShadowToast.getTextOfLatestToast() }
}

class Events {
    /**
     * Counts only while registered on the EventBus; the tests register it in setUp.
     */
    var changed = 0

    @Subscribe
    fun on(event: LocationChangedEvent) {
        changed++
    }
}
