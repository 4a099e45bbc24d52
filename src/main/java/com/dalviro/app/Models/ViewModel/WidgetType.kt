/*
 * Maps each screen widget kind between three forms: the enum constant, a string key and an int
 * code. stringValue and intValue go from a constant to its key or code, while getValue and
 * getIntValue go from a string key back to the constant or straight to the code. For the keys
 * covered, the round trips agree: getValue("VerticalCarousel") gives longCardCarousel, whose
 * stringValue is "VerticalCarousel" and whose intValue 10 equals getIntValue("VerticalCarousel").
 * Any string that matches no key falls back to hilightCarousel and its code 7.
 */
package com.dalviro.app.Models.ViewModel

/**
 * The int codes come from the INT_ constants, not from the order of these entries, so entries can
 * be reordered without shifting any code; ordinal and code differ, e.g. card has ordinal 1 but
 * code 2.
 */
enum class WidgetType {
    cardCarousel,
    card,
    horizontalCardText,
    videoCard,
    slider,
    header,
    hilightCarousel,
    matchScheduledEvent,
    circleCarousel,
    longCardCarousel,
    eventCarousel,
    liveCard,
    contentPlayerCarousel,
    rectangularCarousel,
    tabCarousel,
    gridCarousel,
    profile,
    contentData,
    continueWatch,
    verticalGridCarousel,
    api;

    /**
     * Gives the string key for this constant. hilightCarousel has no branch of its own and reaches
     * the else, returning "HighlightCarousel"; a new entry left out of this when would get that
     * key too.
     */
    val stringValue: String
        get() {
            return when (this) {
                cardCarousel -> TYPE_ITEM_CARD_CAROUSEL
                longCardCarousel -> TYPE_ITEM_LONG_CARD_CAROUSEL
                card -> TYPE_ITEM_CARD
                horizontalCardText -> TYPE_ITEM_HORIZONTAL_CARD_TEXT
                matchScheduledEvent -> TYPE_ITEM_MATCH_SCHEDULED_EVENT
                videoCard -> TYPE_ITEM_VIDEO_CARD
                slider -> TYPE_ITEM_SLIDER
                header -> TYPE_ITEM_HEADER
                rectangularCarousel -> TYPE_ITEM_RECTANGULAR_CAROUSEL
                api -> TYPE_ITEM_API
                circleCarousel -> TYPE_ITEM_CIRCLE_CAROUSEL
                eventCarousel -> TYPE_EVENT_CAROUSEL
                liveCard -> TYPE_LIVE_CARD
                contentPlayerCarousel -> TYPE_CONTENT_PLAYER_CAROUSEL
                tabCarousel -> TYPE_TAB_CAROUSEL
                profile -> TYPE_ITEM_PROFILE
                contentData -> TYPE_ITEM_CONTENT_DATA
                continueWatch -> TYPE_ITEM_CONTINUE_WATCH
                gridCarousel -> TYPE_GRID_CAROUSEL
                verticalGridCarousel -> TYPE_ITEM_VERTICAL_GRID
                else -> TYPE_ITEM_HILIGHT_CAROUSEL
            }
        }

    /**
     * Gives the int code for this constant with the same pairing as stringValue; hilightCarousel
     * again comes through the else as 7, and a new entry left out here would share code 7 without
     * any error.
     */
    val intValue: Int
        get() {
            return when (this) {
                cardCarousel -> INT_ITEM_CARD_CAROUSEL
                longCardCarousel -> INT_ITEM_LONG_CARD
                card -> INT_ITEM_CARD
                horizontalCardText -> INT_ITEM_HORIZONTAL_CARD_TEXT
                matchScheduledEvent -> INT_ITEM_MATCH_SCHEDULED_EVENT
                videoCard -> INT_ITEM_VIDEO_CARD
                slider -> INT_ITEM_SLIDER
                header -> INT_ITEM_HEADER
                rectangularCarousel -> INT_ITEM_RECTANGULAR_CAROUSEL
                api -> INT_ITEM_API
                circleCarousel -> INT_ITEM_CIRCLE_CAROUSEL
                eventCarousel -> INT_ITEM_EVENT_CAROUSEL
                liveCard -> INT_ITEM_LIVE_CARD
                contentPlayerCarousel -> INT_CONTENT_PLAYER_CAROUSEL
                tabCarousel -> INT_TAB_CAROUSEL
                profile -> INT_ITEM_PROFILE
                contentData -> INT_CONTENT_DATA_TEXT
                continueWatch -> INT_CONTINUE_WATCH
                gridCarousel -> INT_GRID_CAROUSEL
                verticalGridCarousel -> INT_VERTICAL_GRID
                else -> INT_ITEM_HILIGHT_CAROUSEL
            }
        }

    companion object {
        const val TYPE_ITEM_CARD_CAROUSEL = "CardCarousel"
        const val TYPE_ITEM_LONG_CARD_CAROUSEL = "VerticalCarousel"
        const val TYPE_ITEM_VERTICAL_GRID = "VerticalGrid"
        const val TYPE_ITEM_CARD = "Card"
        const val TYPE_ITEM_VIDEO_CARD = "VideoCard"
        const val TYPE_ITEM_HORIZONTAL_CARD_TEXT = "HorizontalCardText"
        const val TYPE_ITEM_MATCH_SCHEDULED_EVENT = "MatchScheduledEvent"
        const val TYPE_ITEM_SLIDER = "Slider"
        const val TYPE_ITEM_RECTANGULAR_CAROUSEL = "RectangularCarousel"
        const val TYPE_ITEM_HEADER = "Header"
        const val TYPE_ITEM_HILIGHT_CAROUSEL = "HighlightCarousel"
        const val TYPE_ITEM_API = "API"
        const val TYPE_ITEM_CIRCLE_CAROUSEL = "CircleCarousel"
        const val TYPE_EVENT_CAROUSEL = "EventCarousel"
        const val TYPE_LIVE_CARD = "LiveCard"
        const val TYPE_CONTENT_PLAYER_CAROUSEL = "ContentPlayerCarousel"
        /**
         * TYPE_TAB_CAROUSEL and TYPE_ITEM_TAB hold the same "Tab", so getValue("Tab") yields
         * tabCarousel through the TYPE_TAB_CAROUSEL branch.
         */
        const val TYPE_TAB_CAROUSEL = "Tab"
        const val TYPE_ITEM_TAB = "Tab"
        /**
         * "Grid" and "VerticalGrid" are separate keys: the first gives gridCarousel with code 14,
         * the second verticalGridCarousel with code 19.
         */
        const val TYPE_GRID_CAROUSEL = "Grid"
        const val TYPE_ITEM_PROFILE = "Profile"
        const val TYPE_ITEM_CONTENT_DATA = "ContentData"
        const val TYPE_ITEM_CONTINUE_WATCH = "ContinueWatchCarousel"

        /**
         * Codes run from 1 to 21 with each value used by exactly one entry; a new code needs a
         * number not already taken, or two widget kinds could not be told apart by code.
         */
        const val INT_ITEM_CARD_CAROUSEL = 1
        const val INT_ITEM_CARD = 2
        const val INT_ITEM_VIDEO_CARD = 3
        const val INT_ITEM_MATCH_SCHEDULED_EVENT = 4
        const val INT_ITEM_SLIDER = 5
        const val INT_ITEM_HEADER = 6
        const val INT_ITEM_HILIGHT_CAROUSEL = 7
        const val INT_ITEM_API = 8
        const val INT_ITEM_CIRCLE_CAROUSEL = 9
        const val INT_ITEM_LONG_CARD = 10
        const val INT_ITEM_EVENT_CAROUSEL = 11
        const val INT_CONTENT_PLAYER_CAROUSEL = 12
        const val INT_TAB_CAROUSEL = 13
        const val INT_GRID_CAROUSEL = 14
        const val INT_ITEM_HORIZONTAL_CARD_TEXT = 15
        const val INT_ITEM_PROFILE = 16
        const val INT_CONTENT_DATA_TEXT = 17
        const val INT_CONTINUE_WATCH = 18
        const val INT_VERTICAL_GRID = 19
        const val INT_ITEM_RECTANGULAR_CAROUSEL = 20
        const val INT_ITEM_LIVE_CARD = 21

        /**
         * Turns a string key into its entry by exact, case-sensitive match. Unknown keys, the
         * empty string and keys in other case such as "card" all return hilightCarousel, so the
         * result alone does not show whether the input was really "HighlightCarousel".
         */
        fun getValue(value: String): WidgetType {
            when (value) {
                TYPE_ITEM_CARD_CAROUSEL -> return cardCarousel
                TYPE_ITEM_LONG_CARD_CAROUSEL -> return longCardCarousel
                TYPE_ITEM_CARD -> return card
                TYPE_ITEM_VIDEO_CARD -> return videoCard
                TYPE_ITEM_HORIZONTAL_CARD_TEXT -> return horizontalCardText
                TYPE_ITEM_MATCH_SCHEDULED_EVENT -> return matchScheduledEvent
                TYPE_ITEM_SLIDER -> return slider
                TYPE_ITEM_HEADER -> return header
                TYPE_ITEM_RECTANGULAR_CAROUSEL -> return rectangularCarousel
                TYPE_ITEM_HILIGHT_CAROUSEL -> return hilightCarousel
                TYPE_ITEM_API -> return api
                TYPE_ITEM_CIRCLE_CAROUSEL -> return circleCarousel
                TYPE_EVENT_CAROUSEL -> return eventCarousel
                TYPE_LIVE_CARD -> return liveCard
                TYPE_CONTENT_PLAYER_CAROUSEL -> return contentPlayerCarousel
                TYPE_TAB_CAROUSEL -> return tabCarousel
                TYPE_GRID_CAROUSEL -> return gridCarousel
                TYPE_ITEM_PROFILE -> return profile
                TYPE_ITEM_CONTENT_DATA -> return contentData
                TYPE_ITEM_CONTINUE_WATCH -> return continueWatch
                TYPE_ITEM_VERTICAL_GRID -> return verticalGridCarousel


                else -> return hilightCarousel
            }
        }

        /**
         * Same lookup as getValue but returns the code directly; for any string it gives the same
         * number as getValue(value).intValue, e.g. "Slider" gives 5 both ways and an unmatched
         * string gives 7.
         */
        fun getIntValue(value: String): Int {
            when (value) {
                TYPE_ITEM_CARD_CAROUSEL -> return INT_ITEM_CARD_CAROUSEL
                TYPE_ITEM_LONG_CARD_CAROUSEL -> return INT_ITEM_LONG_CARD
                TYPE_ITEM_CARD -> return INT_ITEM_CARD
                TYPE_ITEM_VIDEO_CARD -> return INT_ITEM_VIDEO_CARD
                TYPE_ITEM_HORIZONTAL_CARD_TEXT -> return INT_ITEM_HORIZONTAL_CARD_TEXT
                TYPE_ITEM_MATCH_SCHEDULED_EVENT -> return INT_ITEM_MATCH_SCHEDULED_EVENT
                TYPE_ITEM_SLIDER -> return INT_ITEM_SLIDER
                TYPE_ITEM_HEADER -> return INT_ITEM_HEADER
                TYPE_ITEM_RECTANGULAR_CAROUSEL -> return INT_ITEM_RECTANGULAR_CAROUSEL
                TYPE_ITEM_HILIGHT_CAROUSEL -> return INT_ITEM_HILIGHT_CAROUSEL
                TYPE_ITEM_API -> return INT_ITEM_API
                TYPE_ITEM_CIRCLE_CAROUSEL -> return INT_ITEM_CIRCLE_CAROUSEL
                TYPE_EVENT_CAROUSEL -> return INT_ITEM_EVENT_CAROUSEL
                TYPE_LIVE_CARD -> return INT_ITEM_LIVE_CARD
                TYPE_CONTENT_PLAYER_CAROUSEL -> return INT_CONTENT_PLAYER_CAROUSEL
                TYPE_TAB_CAROUSEL -> return INT_TAB_CAROUSEL
                TYPE_GRID_CAROUSEL -> return INT_GRID_CAROUSEL
                TYPE_ITEM_PROFILE -> return INT_ITEM_PROFILE
                TYPE_ITEM_CONTENT_DATA -> return INT_CONTENT_DATA_TEXT
                TYPE_ITEM_CONTINUE_WATCH -> return INT_CONTINUE_WATCH
                TYPE_ITEM_VERTICAL_GRID -> return INT_VERTICAL_GRID

                else -> return INT_ITEM_HILIGHT_CAROUSEL
            }
        }
    }

}
