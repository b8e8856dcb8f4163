/*
 * Marker event with no fields; its type alone is the message.
 */
package com.brarimex.cargo.comm.event

class UserChangedEvent
