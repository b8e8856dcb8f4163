package com.brarimex.cargo.app.ui.inquiry.data

import com.brarimex.cargo.comm.model.AdditionalService

/**
 * Additional Service Result
 */
data class AdditionalServiceResult(
    val success: Boolean,
    val list: List<AdditionalService>?
)
