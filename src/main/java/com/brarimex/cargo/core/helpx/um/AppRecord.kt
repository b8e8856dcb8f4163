/*
 * Declares one callback, run when an account signs off.
 */
package com.brarimex.cargo.core.helpx.um

interface AppRecord {
    fun onAccountSigOff()
}
