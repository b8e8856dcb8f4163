package com.brarimex.cargo.address.mrgs

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The region tree shipped in assets, and the device's location switch.
 */
object LocationManager {

    private const val LOCATION_FILE = "province_city_district.json"

    /**
     * Every province with its cities and districts, read from assets.
     */
    fun listProvinceAll(context: Context): List<LocationJsonBean>? {
        val json = context.assets.open(LOCATION_FILE).bufferedReader().use { it.readText() }
        return Gson().fromJson(json, object : TypeToken<List<LocationJsonBean>>() {}.type)
    }

    /**
     * True when the GPS or the network provider is switched on.
     */
    fun isLocationServiceEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        return manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
    }

    fun startToLocationSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
