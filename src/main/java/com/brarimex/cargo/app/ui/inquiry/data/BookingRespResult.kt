package com.brarimex.cargo.app.ui.inquiry.data

import com.brarimex.cargo.app.ui.inquiry.http.Booking
import com.brarimex.cargo.comm.model.TruckQuotation

/**
 * Booking Resp Result
 */
data class BookingRespResult(
    val success: Boolean,
    val booking: Booking,
    val bookingResp: TruckQuotation?
)
