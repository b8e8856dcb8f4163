/*
 * Marker interface with no members; only whether a type implements it matters.
 */
package com.brarimex.cargo.core

interface FinishHoldMarker
