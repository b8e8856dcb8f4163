/*
 * Bundles a booking with its optional quotation, location, container model and extra services, so
 * the set can travel in a Parcel between Android components. A Parcel has no field names, so
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order with
 * matching calls. Any added field must be handled in both.
 */
package com.brarimex.cargo.app.ui.inquiry.data

import android.os.Parcel
import android.os.Parcelable
import com.brarimex.cargo.address.http.LocationResp
import com.brarimex.cargo.app.ui.inquiry.http.Booking
import com.brarimex.cargo.app.ui.inquiry.http.ContainerModel
import com.brarimex.cargo.comm.model.AdditionalService
import com.brarimex.cargo.comm.model.TruckQuotation
import java.util.ArrayList

/**
 * Inquiry Data
 */
data class InquiryData(
    val booking: Booking,
    val bookingResp: TruckQuotation?,
    val locationResp: LocationResp?,
    val containerModel: ContainerModel?,
    val additionalServices: List<AdditionalService>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booking is written without a class header, so the reader has to call Booking.CREATOR
        // directly. The nullable fields use writeParcelable, which records null or the class.
        booking.writeToParcel(parcel, 0)
        parcel.writeParcelable(bookingResp, flags)
        parcel.writeParcelable(locationResp, flags)
        parcel.writeParcelable(containerModel, flags)
        // A leading 1 or 0 keeps null apart from empty. A null list writes 0, an empty list writes
        // 1 then 0, and two services write 1, 2 and then both services.
        if (additionalServices != null) {
            parcel.writeInt(1)
            parcel.writeInt(additionalServices.size)
            for (service in additionalServices) {
                parcel.writeParcelable(service, flags)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<InquiryData> {
        override fun createFromParcel(parcel: Parcel): InquiryData {
            val booking = Booking.CREATOR.createFromParcel(parcel)
            val quotation = parcel.readParcelable<TruckQuotation>(InquiryData::class.java.classLoader)
            val resp = parcel.readParcelable<LocationResp>(InquiryData::class.java.classLoader)
            val model = parcel.readParcelable<ContainerModel>(InquiryData::class.java.classLoader)
            val list: ArrayList<AdditionalService>?
            if (parcel.readInt() != 0) {
                var readInt = parcel.readInt()
                list = ArrayList(readInt)
                // Counts down from the stored size, reading one service each pass.
                while (readInt != 0) {
                    list.add(parcel.readParcelable<AdditionalService>(InquiryData::class.java.classLoader) as AdditionalService)
                    readInt--
                }
            } else {
                list = null
            }
            return InquiryData(booking, quotation, resp, model, list)
        }

        override fun newArray(size: Int): Array<InquiryData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InquiryData> = Creator()
    }
}
