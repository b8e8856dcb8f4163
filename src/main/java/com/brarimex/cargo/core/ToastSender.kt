/*
 * Holds a single nullable message string as an immutable value.
 */
package com.brarimex.cargo.core

data class ToastSender(val message: String?)
