package com.brarimex.cargo.order

import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.brarimex.cargo.comm.UserDataSource
import com.brarimex.cargo.server.CargoServer
import com.brarimex.cargo.waitFor
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A logged-in shipper with a factory address, placing import orders through the server's endpoints. */
class Shipper(private val server: CargoServer) {
    private val http = OkHttpClient()
    private var token: String? = null
    private val address: String

    init {
        val phone = "13900000001"
        call("/user/login/sendVcode", "phone" to phone)
        token = call("/user/login/login", "phone" to phone, "vcode" to server.lastCode(phone))!!["token"].asString
        UserDataSource.getInstance().token = token
        address = call(
            "/api/useraddress/add", "companyName" to "张江工厂", "contacts" to "张三", "phone" to "13900000002",
            "addressArea" to "上海市浦东新区", "address" to "科苑路1号", "latitude" to 31.2050, "longitude" to 121.5900
        )!!["id"].asString
    }

    /** Places an order and lets the fleet move it on to [status]; gives its id. */
    fun order(status: Int = 1): String {
        val time = System.currentTimeMillis() + 48 * 3600 * 1000L
        val quote = call(
            "/brarimexBookingTruck/getQuotation", "containerModelId" to "CM20GP", "containerWeight" to "1000",
            "direction" to "IMPORT", "startTime" to time, "streetCode" to "310115005", "portId" to "2001"
        )!!
        val id = call(
            "/api/bookingordertruck/submitOrderIQT", "bookingSnapshootId" to quote["snapshootId"].asString,
            "userAddressId" to address, "brarimexBookingNumber" to "MSK000001", "voyage" to "COSCO/001E",
            "containerCode" to "CSNU1234567", "loadingEndTime" to time
        )!!["id"].asString
        if (status != 1) server.advanceOrder(id, status)
        return id
    }

    private fun call(path: String, vararg body: Pair<String, Any?>): JsonObject? {
        val request = Request.Builder().url("http://127.0.0.1:${server.port}$path")
            .post(Gson().toJson(mapOf(*body)).toRequestBody("application/json".toMediaType()))
        token?.let { request.header("token", it) }
        val json = JsonParser.parseString(http.newCall(request.build()).execute().body!!.string()).asJsonObject
        assertEquals(json.toString(), "SYSTEM_SUCCESS", json["code"].asString)
        return json["data"].takeIf { it.isJsonObject }?.asJsonObject
    }
}

/** The screen the app last asked ARouter (or startActivity) for, started as Robolectric starts activities. */
fun <T : Activity> opened(type: Class<T>): T {
    val intent = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
    assertEquals(type.name, intent.component!!.className)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The list of a tab (its pager position), or of all orders. */
fun OrderMainActivity.list(position: Int) = waitFor { supportFragmentManager.findFragmentByTag("f$position") as OrderListFragment? }

fun OrderAllActivity.list() = waitFor { supportFragmentManager.findFragmentByTag(OrderAllActivity.TAG_LIST) as OrderListFragment? }

val OrderListFragment.adapter get() = requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as OrderStatusAdapter

/** Runs [action] (none: the first load) and waits for the list's next answer from the server. */
fun OrderListFragment.load(action: (() -> Unit)? = null): OrderStatusAdapter {
    val answer = ViewModelProvider(this, OrderViewModelFactory())[OrderViewModel::class.java].orderPageListUiModel
    val before = if (action == null) null else answer.value
    action?.invoke()
    waitFor { answer.value?.takeIf { it !== before } }
    return adapter
}

/** A list's row as shown. */
fun OrderListFragment.row(position: Int): View =
    requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView

/** Presses OK in the dialog shown last. */
fun confirm() = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.findViewById<View>(R.id.btnOk).performClick()
