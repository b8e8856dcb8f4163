/*
 * Carries a single integer navigation code from the login logic to the screen.
 */
package com.brarimex.cargo.login

data class LoginUIModel(
    val navCode: Int
)
