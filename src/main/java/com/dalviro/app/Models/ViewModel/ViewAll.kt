package com.dalviro.app.Models.ViewModel

import com.google.gson.JsonObject

/**
 * The "view all" link of a row: its title and where it points.
 */
class ViewAll(jsonObject: JsonObject) {
    var title: String? = null
    var url: String? = null

    init {
        if (jsonObject.get("title") != null)
            title = jsonObject.get("title").asString
        if (jsonObject.get("url") != null)
            url = jsonObject.get("url").asString
    }
}
