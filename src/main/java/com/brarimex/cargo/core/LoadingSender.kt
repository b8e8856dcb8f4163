/*
 * Describes a loading indicator: whether it shows, its message and whether it can be cancelled;
 * show() defaults to cancelable, resident() takes the flag, hide() clears the message.
 */
package com.brarimex.cargo.core

data class LoadingSender(val show: Boolean, val message: String?, val cancel: Boolean = true){

    companion object{
        fun show(msg: String): LoadingSender = LoadingSender(true, msg)
        fun resident(msg: String, cancel: Boolean): LoadingSender = LoadingSender(true, msg, cancel)
        fun hide(): LoadingSender = LoadingSender(false, null)

    }
}
