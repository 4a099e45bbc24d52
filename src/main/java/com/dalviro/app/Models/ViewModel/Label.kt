package com.dalviro.app.Models.ViewModel

import com.google.gson.JsonObject

/**
 * The text label an item carries; a missing "text" leaves it null.
 */
class Label(jsonObject: JsonObject) {
    var text: String? = null

    init {
        if (jsonObject.get("text") != null)
            text = jsonObject.get("text").asString
    }
}
