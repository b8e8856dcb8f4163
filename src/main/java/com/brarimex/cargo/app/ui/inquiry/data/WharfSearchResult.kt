/*
 * Pairs a success flag with an optional list of wharf search responses.
 */
package com.brarimex.cargo.app.ui.inquiry.data

import com.brarimex.cargo.app.ui.inquiry.http.WharfSearchResp

data class WharfSearchResult(
    val success: Boolean,
    val list: List<WharfSearchResp>?
)
