/*
 * Holds a location load result; errCode 1 means success, -1 failure.
 */
package com.brarimex.cargo.address.level

import com.brarimex.cargo.address.mrgs.LocationJsonBean

data class LocationDataUIModel(val errCode: Int, val list: List<LocationJsonBean>?)
