/*
 * Event whose only payload is the tab integer given at construction.
 */
package com.brarimex.cargo.comm.event

class OrderTabListChangedEvent(val tab: Int)
