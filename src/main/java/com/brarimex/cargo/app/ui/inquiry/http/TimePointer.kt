/*
 * Pairs a display label with a millisecond offset from midnight, and hands out one shared list of
 * 96 quarter-hour points from 00 : 00 to 23 : 45.
 */
package com.brarimex.cargo.app.ui.inquiry.http

data class TimePointer(val name: String, var time: Long) {

    override fun toString(): String {
        // Text conversion yields only the label, not the data-class form with the time.
        return name
    }

    companion object {
        private const val HOUR_OF_MILLIS = 3600000L
        private const val HALF_HOUR_OF_MILLIS = 1800000L

        private var timePointers = ArrayList<TimePointer>()

        // Builds the quarter-hour time slots of a day once and reuses them
        fun create(): List<TimePointer> {
            if (timePointers.isEmpty()) {
                for (hour in 0..23) {
                    timePointers.add(TimePointer(String.format("%02d : 00", hour), hour * HOUR_OF_MILLIS))
                    timePointers.add(TimePointer(String.format("%02d : 15", hour), hour * HOUR_OF_MILLIS + HOUR_OF_MILLIS / 4))
                    timePointers.add(TimePointer(String.format("%02d : 30", hour), hour * HOUR_OF_MILLIS + HALF_HOUR_OF_MILLIS))
                    // The offset is 1.5 half-hours, so for hour 2 this gives 7200000 + 2700000 =
                    // 9900000 ms.
                    timePointers.add(TimePointer(String.format("%02d : 45", hour), (hour * HOUR_OF_MILLIS + HALF_HOUR_OF_MILLIS * 1.5).toLong()))
                }
            }
            // Every caller gets the same mutable list and instances, so a changed time is seen by
            // later callers.
            return timePointers
        }
    }

}
