/*
 * Carries one integer error code as an immutable data value.
 */
package com.brarimex.cargo.login

data class EmailCodeUIModel (
    val errCode: Int
) {
}
