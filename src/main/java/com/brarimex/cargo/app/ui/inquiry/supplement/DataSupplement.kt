/*
 * Holds the extra inquiry fields the activity submits on commit; any may be null.
 */
package com.brarimex.cargo.app.ui.inquiry.supplement

data class DataSupplement(
    val bookingNumber:String?, val containerCode:String?, val voyage:String?, val startTime:Long?
)
