/*
 * Request body for the order-submission calls in InquiryService. Gson serializes it using the
 * SerializedName keys, so renaming a property does not change the JSON. Every field is nullable
 * and starts as null, so callers set only what applies.
 */
package com.brarimex.cargo.app.ui.inquiry.http

import com.google.gson.annotations.SerializedName

class BookingSubmit {

    @SerializedName("fromLocationId")
    var fromLocationId: String? = null
    @SerializedName("toLocationId")
    var toLocationId: String? = null
    @SerializedName("containerModelId")
    var containerModelId: String? = null
    @SerializedName("goodsWeight")
    var goodsWeight: Int? = null
    /**
     * The JSON key here is pickEndTime although the property is named pickStartTime. The next
     * three time fields pair the same way, with a start-named property sent under an end-named
     * key.
     */
    @SerializedName("pickEndTime")
    var pickStartTime: Long? = null
    @SerializedName("loadingEndTime")
    var loadingStartTime: Long? = null
    @SerializedName("portInterceptionEndTime")
    var portInterceptionStartTime: Long? = null
    @SerializedName("unloadEndTime")
    var unloadStartTime: Long? = null
    @SerializedName("containerModelName")
    var containerModelName: String? = null
    @SerializedName("additionalServiceList")
    var additionalServiceList: List<String>? = null
    @SerializedName("direction")
    var direction: String? = null
    @SerializedName("containerNum")
    var containerNum: String? = null
    @SerializedName("containerCode")
    var containerCode: String? = null
    @SerializedName("voyage")
    var voyage: String? = null
    @SerializedName("bookingSnapshootId")
    var bookingSnapshootId: String? = null
    @SerializedName("userId")
    var userId: String? = null
    @SerializedName("userAddressId")
    var userAddressId: String? = null
    @SerializedName("companyCode")
    var companyCode: String? = null
    @SerializedName("brarimexBookingNumber")
    var brarimexBookingNumber: String? = null
    @SerializedName("iqtPortId")
    var iqtPortId: String? = null
    @SerializedName("iqtContainerModelName")
    var iqtContainerModelName: String? = null
    @SerializedName("iqtContainerModelId")
    var iqtContainerModelId: String? = null

}
