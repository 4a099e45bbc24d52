/*
 * Maps badge class strings to one of two badge colours.
 */
package com.dalviro.app.Models.ViewModel

enum class BadgeType {
    RED,
    BLUE;

    companion object {
        const val TYPE_RED_CLASS = "bg-red"
        const val TYPE_BLU_CLASS = "bg-blue"

        /**
         * Only "bg-blue" gives BLUE; "bg-red" and every other string give RED.
         */
        fun getValue(value: String): BadgeType {
            return when (value) {
                TYPE_RED_CLASS -> RED
                TYPE_BLU_CLASS -> BLUE
                else -> RED
            }
        }
    }
}
