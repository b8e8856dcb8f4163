/*
 * Builds a LocationResp from a DBAddress record, turning null text fields into empty strings and
 * passing the other fields through.
 */
package com.brarimex.cargo.address.data

import com.brarimex.cargo.address.http.LocationResp
import com.brarimex.cargo.comm.database.DBAddress

fun DBAddress.convertToLocationResp(): LocationResp {
    // Arguments are positional, so they must follow the order of LocationResp's constructor.
    return LocationResp(
        sid,
        company ?: "",
        contact ?: "",
        phone ?: "",
        addressArea ?: "",
        address ?: "",
        addressRemark ?: "",
        latitude,
        longitude,
        defaulted,
        createTime,
        updateTime,
        cityCode,
        adCode,
        locationId,
        true,
        iqtStreetId
    )
}
