/*
 * Turns Gson JSON from layout and search responses into Widget objects, each holding a display
 * type, a heading and a collection of ItemWidget entries, optionally with nested widgets. The
 * companion factories walk a JsonArray and, depending on the response shape, either pass each
 * object to one of the two JSON constructors or fill a bare Widget by hand. Item arrays are
 * converted through ItemWidget.serializeArray or serializeArgSuggestion. The single-argument
 * constructor recurses into createWidgetsArray for a nested "widgets" array. Several factories
 * drop entries that throw while parsing instead of failing the whole list.
 */
package com.dalviro.app.Models.ViewModel

import android.util.Log

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * All fields are nullable and start null; each stays null when its JSON key is missing, so
 * consumers must null-check them.
 */
class Widget() {
    var name: String? = null
    var heading: String? = null
    var widget: WidgetType? = null
    var items: Collection<ItemWidget>? = null
    var gradient: String? = null
    var viewAll: ViewAll? = null
    var widgets: Collection<Widget>? = null
    var dynamic: String? = null
    var remote: String? = null
    var itemWidth: Int? = null
    var itemHeight: Int? = null

    /**
     * Builds an otherwise empty widget with only the name set.
     */
    constructor(title: String) : this() {
        name = title
    }

    companion object {

        /**
         * Every element must be a JSON object: the cast sits outside the try, so a non-object
         * element throws out of the whole call. Objects without a "widget" key are left out.
         */
        fun createWidgetsArrayFromJson(array: JsonArray): Collection<Widget> {

            val widgets: MutableList<Widget> = mutableListOf()
            for (i in array.iterator()) {
                val o = i as JsonObject

                try {
                    if (o.has("widget")) {
                        // Entries whose "widget" value is not a string are skipped
                        o.get("widget").asString
                        // A constructor exception is caught as well, so a malformed entry is
                        // dropped silently and the rest still load.
                        widgets.add(Widget(o))
                    }

                } catch (e: Exception) {
                }
            }
            return widgets
        }

        fun createWidgetsArrayTeamsFromJson(array: JsonArray): Collection<Widget> {

            val widgets: MutableList<Widget> = mutableListOf()
            for (i in array.iterator()) {
                val o = i as JsonObject
                // Writes "team": true into the caller's own JsonObject before parsing, so the
                // passed array is modified. Nothing here is caught, so one bad entry aborts the
                // whole call.
                o.addProperty("team", true)
                widgets.add(Widget(o))
            }
            return widgets
        }

        fun createWidgetsArrayFromJsonSearch(array: JsonArray): Collection<Widget> {

            val widgets: MutableList<Widget> = mutableListOf()
            for (i in array.iterator()) {
                val o = i as JsonObject

                // Each outer entry may hold a "result" array, and every result object with a
                // non-empty "items" array becomes one widget.
                if (o.has("result")) {
                    val myList = o.getAsJsonArray("result")
                    for (i in myList.iterator()) {
                        val p = i as JsonObject
                        var title: String = ""
                        // The title is read from the outer entry o, not from p, so all widgets
                        // from one entry share the same heading; it stays empty when the entry has
                        // no "title".
                        if (o.has("title")) {
                            title = o.get("title").asString
                        }
                        try {
                            if (p.get("items") != null && p.get("items").asJsonArray.size() > 0) {
                                widgets.add(Widget(p, title))
                            }
                        } catch (e: Exception) {
                            Log.e("Widget", "exception " + e)
                        }
                    }
                }
            }
            return widgets
        }

        fun createWidgetsArrayFromSearch(jsonObject: JsonObject): List<Widget> {
            val widgets: MutableList<Widget> = mutableListOf()
            // Wraps every element of "data" into one unnamed, typeless widget; without "data" the
            // returned list is empty.
            if (jsonObject.has("data")) {
                val datas = jsonObject.getAsJsonArray("data")
                val w = Widget()
                w.items = ItemWidget.serializeArray(datas)

                widgets.add(w)
            }
            return widgets
        }

        fun createWidgetsArrayFromJsonSuggestion(array: JsonArray): List<Widget> {

            // Each element must be a JSON string, or the call throws. The result always holds
            // exactly one widget, whose items are empty for an empty array.
            var items: MutableCollection<ItemWidget> = mutableListOf()
            val widgets: MutableList<Widget> = mutableListOf()
            for (i in array.iterator()) {
                val o = i.asString
                items.add(ItemWidget.serializeArgSuggestion(o))
            }

            val w = Widget()
            w.items = items
            widgets.add(w)
            return widgets
        }

        fun createWidgetsArray(array: JsonArray): Collection<Widget> {
            val widgets: MutableList<Widget> = mutableListOf()
            for (i in array.iterator()) {
                val o = i as JsonObject
                // One widget per outer entry: its type and items come from the "childs" objects,
                // and a later child with "widget" or "items" overwrites what an earlier child set.
                val w = Widget()
                if (o.has("heading"))
                    w.heading = o.get("heading").asString
                if (o.has("childs")) {
                    try {
                        val myList = o.get("childs").asJsonArray
                        for (i in myList.iterator()) {
                            val pp = i.asJsonObject
                            if (pp.has("widget")) {
                                val t = pp.get("widget").asString
                                w.widget = WidgetType.getValue(t)
                            }
                            if (pp.has("items")) {
                                val items = pp.get("items")
                                val dat = ItemWidget.serializeArray(items.asJsonArray)
                                w.items = dat
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("Widget", "mywidgets createWidgetsArrayFromJson " + e)
                    }
                }
                try {

                    // Entries whose children yielded no items are dropped.
                    if (w.items != null && w.items!!.isNotEmpty()) {
                        widgets.add(w)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("Widget", "mywidgets createWidgetsArray " + e)
                }
            }
            return widgets
        }

        /**
         * Wraps a single item in a synthetic layout of type ContentPlayerCarousel and runs it
         * through the one-argument constructor, so the item is converted by the same
         * ItemWidget.serializeArray path as server data.
         */
        fun createContentPlayer(itemWidget: ItemWidget): Widget {
            val myJson = JsonObject()
            val array = JsonArray()
            myJson.addProperty("name", "")
            myJson.addProperty("widget", "ContentPlayerCarousel")
            val item = itemWidget.getContentJson()
            Log.i("robin","item after " + item)
            array.add(item)
            myJson.add("items", array)
            val widget = Widget(myJson)
            Log.i("robin","create Content w " + widget.toString())
            return widget
        }

    }

    /**
     * Only type, items and nested widgets are printed; name, heading and the other fields are left
     * out.
     */
    override fun toString(): String {
        return "Widget(widget=$widget, items=$items, widgets=$widgets)"
    }

    /**
     * Heading comes from the title argument, not from JSON, and "dynamic" and nested "widgets" are
     * not read. Items are set only for a non-empty array, so an empty array leaves items null.
     * Only the items step is guarded; exceptions from the other reads reach the caller, where
     * createWidgetsArrayFromJsonSearch logs them.
     */
    constructor(jsonObject: JsonObject, title: String) : this() {

        if (jsonObject.get("name") != null) {
            name = jsonObject.get("name").asString
        }
        heading = title
        if (jsonObject.get("widget") != null) {
            val t = jsonObject.get("widget").asString
            widget = WidgetType.getValue(t)
        }
        if (jsonObject.get("gradient") != null) {
            gradient = jsonObject.get("gradient").asString
        }
        if (jsonObject.get("view_all") != null) {
            val gr = jsonObject.get("view_all").asJsonObject
            viewAll = ViewAll(gr)
        }
        if (jsonObject.get("remote") != null) {
            remote = jsonObject.get("remote").asString
        }
        if (jsonObject.has("items")) {
            try {
                if (jsonObject.get("items") is JsonArray) {
                    val d = jsonObject.get("items").asJsonArray
                    if (d.size() > 0)
                        items = ItemWidget.serializeArray(d)
                }
            } catch (e: Exception) {
                Log.e("Widget", "exception " + e)
            }

        }
    }

    /**
     * An empty "items" array still gives a non-null, empty collection here. A key present with a
     * non-string or JSON null value makes asString throw. Outside the items and widgets blocks,
     * that exception leaves the constructor.
     */
    constructor(jsonObject: JsonObject) : this() {

        if (jsonObject.get("name") != null) {
            name = jsonObject.get("name").asString
        }
        if (jsonObject.get("widget") != null) {
            val t = jsonObject.get("widget").asString
            widget = WidgetType.getValue(t)
        }
        if (jsonObject.get("gradient") != null) {
            gradient = jsonObject.get("gradient").asString
        }
        if (jsonObject.get("heading") != null) {
            heading = jsonObject.get("heading").asString
        }
        if (jsonObject.has("dynamic")) {
            dynamic = jsonObject.get("dynamic").asString
        }
        if (jsonObject.get("view_all") != null) {
            val gr = jsonObject.get("view_all").asJsonObject
            viewAll = ViewAll(gr)
        }
        if (jsonObject.get("remote") != null) {
            remote = jsonObject.get("remote").asString
        }
        if (jsonObject.has("items")) {
            try {
                if (jsonObject.get("items") is JsonArray) {
                    val d = jsonObject.get("items").asJsonArray
                    items = ItemWidget.serializeArray(d)
                }
            } catch (e: Exception) {
                Log.e("Widget", "robin items exception " + e)
            }
        }

        if (jsonObject.has("widgets")) {
            try {
                val d = jsonObject.get("widgets").asJsonArray
                if (d != null) {
                    // Nested entries go through createWidgetsArray, so each one only gets heading,
                    // type and items taken from its "childs".
                    widgets = createWidgetsArray(d)
                }

            } catch (e: Exception) {
                Log.e("Widget", "widgets exception " + e)
            }
        }
    }
}
