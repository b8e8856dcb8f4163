package com.brarimex.cargo.app.ui.inquiry.data

import com.brarimex.cargo.app.ui.inquiry.http.ContainerModel

/**
 * Container Model Result
 */
data class ContainerModelResult(
    val success: Boolean,
    val list: List<ContainerModel>?
)
