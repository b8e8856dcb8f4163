/*
 * Formats a metre distance: null if negative, exact below 1000, else the capped text.
 */
package com.brarimex.cargo.comm.util

object AppUtil {

    fun fmtPoiDistance(distance: Int): String? {
        if (distance < 0) {
            return null
        } else if (distance < 1000) {
            return "${distance}m"
        }

        return ">1000m"
    }
}
