package com.dalviro.app.Models.ViewModel

import com.google.gson.JsonObject

/**
 * A corner badge: its text, and its colour from the "class" string through BadgeType.
 */
class Badge(jsonObject: JsonObject) {
    var text: String? = null
    var type: BadgeType = BadgeType.RED

    init {
        if (jsonObject.get("text") != null)
            text = jsonObject.get("text").asString
        if (jsonObject.get("class") != null)
            type = BadgeType.getValue(jsonObject.get("class").asString)
    }
}
