/*
 * Maps a content type string to one of two enum constants whose names match the strings.
 */
package com.dalviro.app.Models.ViewModel

enum class ContentType {
    tv,series;

    companion object {

        const val TYPE_FILM = "tv"
        const val TYPE_SERIES = "series"
        /**
         * Only "series" gives series; "tv" and any other string give tv.
         */
        fun getValue(value: String): ContentType {
            return when (value) {
                TYPE_FILM -> tv
                TYPE_SERIES -> series
                else -> tv
            }
        }

    }
}
