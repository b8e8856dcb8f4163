// A small replacement of the app's backend, for running and testing the app here; not the real server.
// This file: the in-memory state, the JSON shapes the app's models read, reference data and helpers.
package com.brarimex.cargo.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sin
import kotlin.math.sqrt

/** A business error: answered as HTTP 200 with [code] and the Chinese [msg]. */
class ApiError(msg: String, val code: String = "SYSTEM_ERR") : Exception(msg)

fun fail(msg: String): Nothing = throw ApiError(msg)

// ---- JSON shapes (field names are the app's JSON keys; @Transient fields are server-only) ----

/** comm.model.User */
class UserRec(
    var id: String,
    var username: String?,
    var nickName: String? = null,
    var userAvatar: String? = null,
    var gender: String? = null,
    var email: String? = null,
    var mobile: String? = null,
    var companyName: String? = null,
    var companyCode: String? = null,
    var jobTitle: String? = null,
    var status: Int = 1
) {
    @Transient var hasEdit: Boolean = false
}

/** address.http.LocationResp (comm.model.LocationResp reads the same keys, less iqtStreetId). */
data class AddressRec(
    val id: String,
    var companyName: String,
    var contacts: String,
    var phone: String,
    var addressArea: String?,
    var address: String?,
    var addressRemark: String?,
    var latitude: Double?,
    var longitude: Double?,
    var defaultAddr: Int,
    val createTime: Long,
    var updateTime: Long,
    var cityCode: String?,
    var adCode: String?,
    var areaLocationId: String?,
    var canArrive: Boolean,
    var iqtStreetId: String?
) {
    @Transient var ownerId: String = ""
}

/** comm.model.SurchargeData */
data class Surcharge(
    val surchargeID: String, val newID: String, val surchargeName: String,
    val tariff: String, val chargeBase: String, val remarks: String
)

/** comm.model.TruckQuotation */
data class Quotation(
    val snapshootId: String,
    val service: String,
    val basicPrice: Double,
    val vat: String,
    val totalPrice: Double,
    val validityDate: String,
    val unit: String,
    val surchargeResultList: List<Surcharge>
)

/** A kept quote: what the snapshot id stands for when an order is submitted. */
class QuoteRec(
    val quote: Quotation, val userId: String, val street: Street, val port: Port,
    val container: Container, val direction: String, val weightKg: Double, val count: Int,
    val startTime: Long, val expiresAt: Long, val linehaul: Double, val surcharges: List<Pair<Surcharge, Double>>
) {
    var usedBy: String? = null
}

/** comm.model.TransportProgress */
data class Progress(
    val id: String, val transportNodeType: String, val nodeName: String, val remark: String,
    val createTime: Long, val updateTime: Long, val state: Int
)

/** comm.model.EventLog */
data class EventLog(
    val id: String, val bookingOrderTruckId: String, val eventType: String, val eventName: String,
    val triggerUser: String?, val triggerUserType: String, val remark: String?, val eventId: String?, val extData: String?
)

/** comm.model.OrderDetail (every key of the app's model is present). */
class OrderRec(val id: String, val createTime: Long, val direction: String) {
    var fleetCar: Map<String, Any?>? = null
    var bookingData: Quotation? = null
    var orderUserAddress: AddressRec? = null
    var user: UserRec? = null
    var driverUser: UserRec? = null
    var fleet: Map<String, Any?>? = null
    var fromLocation: Map<String, Any?>? = null
    var toLocation: Map<String, Any?>? = null
    var eventLogList: MutableList<EventLog> = mutableListOf()
    var lastTransportProgress: Progress? = null
    var orderTruckTransportProgressList: MutableList<Progress> = mutableListOf()
    var orderNum: String? = null
    var bookingOrderId: String? = null
    var fromLocationId: String? = null
    var toLocationId: String? = null
    var containerModelId: String? = null
    var containerModelName: String? = null
    var containerNum: Int? = null
    var goodsWeight: Float? = null
    var userAddressId: String? = null
    var userId: String? = null
    var companyCode: String? = null
    var bookingSnapshootId: String? = null
    var loadingStartTime: Long? = null
    var loadingEndTime: Long? = null
    var pickStartTime: Long? = null
    var pickEndTime: Long? = null
    var unloadStartTime: Long? = null
    var unloadEndTime: Long? = null
    var portInterceptionStartTime: Long? = null
    var portInterceptionEndTime: Long? = null
    var voyage: String? = null
    var brarimexBookingNumber: String? = null
    var containerCode: String? = null
    var additionalService: String? = null
    var additionalServiceList: List<String>? = null
    var bookingBasePrice: Float? = null
    var bookingBaseEditPrice: Float? = null
    var orderStatus: Int = 1
    var automatchEndTime: Long? = null
    var automatchActualEndTime: Long? = null
    var fleetId: String? = null
    var fleetCarId: String? = null
    var fleetDriverId: String? = null
    var containerCheckStatus: String? = null
    var routePlanList: List<Map<String, Any?>>? = null

    @Transient var removed: Boolean = false
    @Transient var driverLocation: Map<String, Double>? = null
    @Transient var quote: QuoteRec? = null
}

class StoredObject(val bytes: ByteArray, val contentType: String, val etag: String, val crc64: String)

class Session(val userId: String, val expiresAt: Long)

class SentCode(val code: String, val sentAt: Long)

/** Everything one server instance knows; guarded by [lock]. */
class State {
    val lock = Any()
    private var seq = 1000L
    fun nextId(): String = (++seq).toString()
    val users = LinkedHashMap<String, UserRec>()
    val sessions = HashMap<String, Session>()
    val codes = HashMap<String, SentCode>()
    val lastCodes = HashMap<String, String>()
    val addresses = LinkedHashMap<String, AddressRec>()
    val quotes = HashMap<String, QuoteRec>()
    val orders = LinkedHashMap<String, OrderRec>()
    val objects = HashMap<String, StoredObject>()
    var orderSeq = 0
}

// ---- reference data kept by the server ----

class Street(val code: String, val name: String, val district: String, val lat: Double, val lng: Double) {
    val fullName get() = "上海市$district$name"
    fun json() = linkedMapOf<String, Any?>("streetName" to name, "streetCode" to code, "fullName" to fullName)
}

class Port(
    val id: String, val name: String, val enName: String, val code: String,
    val lat: Double, val lng: Double, val streets: Set<String>, val directions: Set<String>
) {
    fun serves(street: String, direction: String) = street in streets && direction in directions
    /** app.ui.inquiry.data.TruckPort */
    fun truckPort() = linkedMapOf<String, Any?>("name" to name, "portID" to id)
    /** app.ui.inquiry.http.WharfSearchResp */
    fun wharf() = linkedMapOf<String, Any?>(
        "id" to id, "parentLocationId" to "310000", "latitude" to lat, "longitude" to lng,
        "locationCode" to code, "locationName" to name, "locationEnName" to enName, "locationType" to "PORT"
    )
    /** comm.model.TransportLocation */
    fun location() = linkedMapOf<String, Any?>(
        "id" to id, "locationName" to name, "locationEnName" to enName, "locationType" to "PORT"
    )
}

/** A container type with its payload limit (kg) and trucking rates (RMB). */
class Container(val id: String, val name: String, val maxKg: Int, val baseFee: Double, val perKm: Double)

object Reference {
    val streets = listOf(
        Street("310115005", "张江镇", "浦东新区", 31.2050, 121.5900),
        Street("310115007", "川沙新镇", "浦东新区", 31.1900, 121.7000),
        Street("310112102", "七宝镇", "闵行区", 31.1550, 121.3500),
        Street("310104003", "徐家汇街道", "徐汇区", 31.1950, 121.4370),
        Street("310101002", "外滩街道", "黄浦区", 31.2400, 121.4900)
    )
    private val allStreets = streets.map { it.code }.toSet()
    private val bothWays = setOf("IMPORT", "EXPORT")
    val ports = listOf(
        Port("2001", "洋山港", "Yangshan Port", "YSH", 30.6200, 122.0700, allStreets, bothWays),
        Port("2002", "外高桥港", "Waigaoqiao Port", "WGQ", 31.3500, 121.5900, allStreets, bothWays)
    )
    val containers = listOf(
        Container("CM20GP", "20GP", 28000, 400.0, 6.0),
        Container("CM40GP", "40GP", 26700, 600.0, 8.0),
        Container("CM40HQ", "40HQ", 26500, 650.0, 8.5)
    )
    val additionalServices = mapOf("CHB" to "需要报关(报价不包含报关费用)")
    const val SERVICE_MOBILE = "4008201234"
    const val VAT_PERCENT = 6

    fun street(code: String?) = streets.firstOrNull { it.code == code }
    fun port(id: String?) = ports.firstOrNull { it.id == id }
    fun container(id: String?) = containers.firstOrNull { it.id == id }

    /** The nearest street within 10 km of the point, or null. */
    fun streetAt(lat: Double, lng: Double): Street? =
        streets.map { it to km(lat, lng, it.lat, it.lng) }.filter { it.second <= 10.0 }.minByOrNull { it.second }?.first
}

// ---- helpers ----

fun km(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val r = Math.PI / 180
    val a = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lng2 - lng1) * r / 2).pow(2)
    return 2 * 6371.0 * asin(sqrt(a))
}

fun round2(v: Double) = round(v * 100) / 100

fun money(v: Double) = String.format(Locale.ROOT, "%.2f", v)

fun fmtTime(ms: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String = SimpleDateFormat(pattern, Locale.ROOT).format(Date(ms))

private fun JsonObject.prim(k: String): JsonElement? = get(k)?.takeIf { !it.isJsonNull }

/** A string value; numbers and booleans come as their text, objects and arrays as null. */
fun JsonObject.str(k: String): String? = prim(k)?.let { if (it.isJsonPrimitive) it.asString else null }

fun JsonObject.text(k: String): String? = str(k)?.trim()?.takeIf { it.isNotEmpty() }

fun JsonObject.num(k: String): Double? = prim(k)?.let {
    if (it.isJsonPrimitive) (if (it.asJsonPrimitive.isNumber) it.asDouble else it.asString.trim().toDoubleOrNull()) else null
}

fun JsonObject.long(k: String): Long? = num(k)?.toLong()

fun JsonObject.int(k: String): Int? = num(k)?.toInt()

fun JsonObject.obj(k: String): JsonObject? = prim(k)?.takeIf { it.isJsonObject }?.asJsonObject

fun JsonObject.arr(k: String): JsonArray? = prim(k)?.takeIf { it.isJsonArray }?.asJsonArray

/** Strings of an array; object items give their "id". */
fun JsonArray.ids(): List<String> = mapNotNull {
    when {
        it.isJsonPrimitive -> it.asString
        it.isJsonObject -> it.asJsonObject.str("id")
        else -> null
    }
}
