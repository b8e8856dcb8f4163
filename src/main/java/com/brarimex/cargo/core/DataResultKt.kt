/*
 * Status code strings compared against DataResult.code; DATA_OK is also its default.
 */
package com.brarimex.cargo.core

const val DATA_OK = "SYSTEM_SUCCESS"
const val DATA_SYSTEM_ERR = "SYSTEM_ERR"
const val DATA_TOKEN_INVALID = "SYSTEM_TOKEN_INVALID"
