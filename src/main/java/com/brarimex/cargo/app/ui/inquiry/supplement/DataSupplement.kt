package com.brarimex.cargo.app.ui.inquiry.supplement

/**
 * Supplement form values. startTime is epoch millis, or null if no date was picked.
 */
data class DataSupplement(
    val firstInput:String?, val secondInput:String?, val thirdInput:String?, val startTime:Long?
)
