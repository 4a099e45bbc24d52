/*
 * Builds display items for content widgets, either from Gson JSON trees or from plain arguments.
 * ItemWidget holds one item's text, ids, dates, badges, videos and playback progress as mutable
 * nullable fields. The JsonObject constructor reads one key layout. The companion's
 * serializeJsonContent reads another layout (id_content, preview_img, dateTime, status, history,
 * extra), and the serializeArg* factories fill a few fields directly. Each parser reads keys in a
 * fixed order, so later keys overwrite earlier ones for shared fields such as title, type, date
 * and urlAddress. getContentJson goes the other way and packs a handful of fields back into a
 * JsonObject.
 */
package com.dalviro.app.Models.ViewModel

import android.util.Log
import com.cybelio.supertennix.UXClasses.replaceDateTime
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Date

/**
 * The empty primary constructor leaves every field at its declared default. Most String fields
 * start empty rather than null, while trailerUrl, time, the team fields, every id and the badges
 * start null, and ts, total and intervalCW start at 0.
 */
class ItemWidget() {

    /**
     * Background image
     */
    var background_image: String? = ""
    /**
     * Filled from a "videos" array; the first entry's hls is copied into urlAddress unless a later
     * key replaces it.
     */
    var videos: Collection<Video>? = null
    var id_video: Long? = null
    var image: String? = ""
    var overtitle: String? = ""
    var title: String? = ""
    var category: String? = ""
    var subtitle: String? = ""
    var description: String? = ""
    /**
     * Raw type text. In the constructor the "live" key sets it first and "type" overwrites it. In
     * serializeJsonContent "type" sets it and "status", read later, overwrites it.
     */
    var type: String? = ""
    /**
     * The parsers only ever switch this to true, when the live or status text equals "live"; a
     * later type key does not reset it.
     */
    var live: Boolean? = false
    var is_favorite: Boolean? = false
    var date: String? = ""
    var urlAddress: String? = ""
    var year: String? = ""
    var season: String? = ""
    var id_team: Long? = null
    var sportCategory: String? = ""
    var length: String? = ""
    var rating: String? = ""
    var production: String? = ""
    var producers: String? = ""
    var direction: String? = ""
    var cast: String? = ""
    var ts: Long? =0
    var total: Long? =0
    var intervalCW:Int? = 0
    var trailerUrl: String? = null

    /**
     * Set only when getDate gives a non-null result for overtitle or subtitle text. Subtitle is
     * read after overtitle, so its value wins when both parse.
     */
    var dt: Date? = null

    var id_tv_series: Long? = null

    var percent: Long ? = null

    /**
     * In the JsonObject constructor these come from the parts of a composite "id";
     * serializeJsonContent fills only id, from "id_content".
     */
    var id_sport: Long? = null
    var id: Long? = null
    var id_category: Long? = null
    var id_real_category: Long? = null
    var contentType: ContentType? = null
    var label: Label? = null

    var time:String? = null
    var teamATitle:String? = null
    var teamBTitle:String? = null
    var teamAImage:String? = null
    var teamBImage:String? = null

    /**
     * Each badge is built from its snake_case key, such as top_right_badge. A value that is not a
     * JSON object makes asJsonObject throw, and that is not caught.
     */
    var topRightBadge:Badge? = null
    var topLeftBadge:Badge? = null
    var bottomRightBadge:Badge? = null
    var bottomLeftBadge:Badge? = null

    /**
     * Keys read outside a try propagate Gson exceptions to the caller. For example, JSON null
     * passes the get != null checks because Gson returns JsonNull rather than null, and asString
     * on JsonNull throws.
     */
    constructor(jsonObject: JsonObject) : this() {
        if(jsonObject.get("background") != null)
            background_image = jsonObject.get("background").asString
        if(jsonObject.get("image") != null)
            image = jsonObject.get("image").asString
        // has is true even for a JSON null member; the try catches the asString failure then.
        // {"live":"live"} gives type "live" and live true, while {"live":"vod"} only sets type.
        if(jsonObject.has("live")){
            try {
                type = jsonObject.get("live").asString
                if(type == "live"){
                    live = true
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
        // The text passes through replaceDateTime and then getDate. When a date comes back, date
        // holds the replaced text. Overtitle always gets getFormattedDate's output if nothing
        // throws. If any step throws, overtitle falls back to the raw text, but only when the
        // value is a JSON string; other shapes leave it at its default.
        if(jsonObject.has("overtitle")){
            try{
                val ddate = jsonObject.get("overtitle").asString
                val dateUpd = replaceDateTime(ddate)
                var dtt = getDate(dateUpd)
                if(dtt!=null){
                    this.dt = dtt
                    date = dateUpd
                }
                overtitle = getFormattedDate(dateUpd)
            }catch (e: Exception){
                Log.e("overtitle", "e $e")
                if (jsonObject.get("overtitle").isJsonPrimitive && jsonObject.get("overtitle").asJsonPrimitive.isString) {
                    overtitle = jsonObject.get("overtitle").asString
                }
            }
        }
        // "name" is read after "title", so {"title":"A","name":"B"} ends with title "B".
        if(jsonObject.get("title") != null)
            title = jsonObject.get("title").asString

        if(jsonObject.get("name") != null)
            title = jsonObject.get("name").asString

        // The try catches a non-numeric or null id_tv_series, leaving the field null.
        if(jsonObject.has("id_tv_series")){
            val idSeries = jsonObject.get("id_tv_series")
            try {
                id_tv_series = idSeries.asLong

            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        // percent, continue_watch_internal, ts, total and is_favorite are read without a guard, so
        // a JSON null or non-numeric value throws out of the constructor.
        if(jsonObject.has("percent"))
            percent = jsonObject.get("percent").asLong

        if(jsonObject.has("continue_watch_internal"))
            intervalCW = jsonObject.get("continue_watch_internal").asInt

        if(jsonObject.has("ts"))
            ts = jsonObject.get("ts").asLong
        if(jsonObject.has("total"))
            total = jsonObject.get("total").asLong
        if(jsonObject.has("is_favorite"))
            is_favorite = jsonObject.get("is_favorite").asBoolean
        if(jsonObject.get("id") != null && !jsonObject.get("id").isJsonNull){
            val strId = jsonObject.get("id").asString
            try {
                // A composite id is "sport/id", "sport/category/id" or "sport/category/realCategory/id"
                if (strId.contains("/")) {
                    // "12/5/40" sets id_sport 12, id_category 5 and id 40, while five or more
                    // parts keep only the last part as id. A non-numeric part throws
                    // NumberFormatException, which is logged. Fields assigned before the failing
                    // part keep their values, so "12/x" leaves id_sport 12 and id null.
                    val splited = strId.split("/")
                    if (splited.size == 2) {
                        id_sport = splited[0].toLong()
                        id = splited[1].toLong()
                    }
                    else if (splited.size == 3) {
                        id_sport = splited[0].toLong()
                        id_category   = splited[1].toLong()
                        id = splited[2].toLong()
                    }
                    else if (splited.size == 4) {
                        id_sport = splited[0].toLong()
                        id_category   = splited[1].toLong()
                        id_real_category   = splited[2].toLong()
                        id = splited[3].toLong()
                    }
                    else {
                        id = splited.last().toLong()
                    }
                } else {
                    id = strId.toLong()
                }
            }catch (ex: Exception){
                Log.e("Widget", "exception $ex")
            }
        }

        // Same parse and fallback as overtitle, run later, so when both parse, dt and date come
        // from subtitle (before the "date" key below).
        if(jsonObject.get("subtitle") != null) {
            try {
                val ddate = jsonObject.get("subtitle").asString
                val dateUpd = replaceDateTime(ddate)
                var dtt = getDate(dateUpd)
                if(dtt!=null){
                    this.dt = dtt
                    date = dateUpd
                }
                subtitle = getFormattedDate(dateUpd)
            }catch (e: Exception){
                if (jsonObject.get("subtitle").isJsonPrimitive && jsonObject.get("subtitle").asJsonPrimitive.isString) {
                    subtitle = jsonObject.get("subtitle").asString
                }
            }
        }
        if(jsonObject.get("description") != null)
            description = jsonObject.get("description").asString
        // Overwrites the type text taken from "live". contentType comes from ContentType.getValue
        // on the same text.
        if(jsonObject.has("type")){
            type = jsonObject.get("type").asString
            val tpe = jsonObject.get("type").asString
            contentType = ContentType.getValue(tpe)
        }
        if(jsonObject.get("label") != null){
            // A label that is not a JSON object makes asJsonObject throw, uncaught here.
            val jo = jsonObject.get("label").asJsonObject
            label = Label(jo)
        }
        // An explicit "date" key replaces the date text set from overtitle or subtitle; one that is
        // not text, such as JSON null, clears it. dt keeps the parsed value.
        if(jsonObject.get("date") != null){
            try {
                date = jsonObject.get("date").asString
            }catch (e: Exception){
                Log.e("Widget","e $e")
                date = null
            }
        }

        // time and the team_a/team_b keys are copied as strings without a try; a non-string value
        // such as JSON null throws out of the constructor.
        if(jsonObject.get("time") != null){
            time = jsonObject.get("time").asString
        }
        if(jsonObject.get("team_a_title") != null){
            teamATitle = jsonObject.get("team_a_title").asString
        }
        if(jsonObject.get("team_b_title") != null){
            teamBTitle = jsonObject.get("team_b_title").asString
        }

        if(jsonObject.get("team_a_image") != null){
            teamAImage = jsonObject.get("team_a_image").asString
        }
        if(jsonObject.get("team_b_image") != null){
            teamBImage = jsonObject.get("team_b_image").asString
        }

        if(jsonObject.get("top_right_badge") != null){

            val mTopRightBadge = jsonObject.get("top_right_badge").asJsonObject

            topRightBadge = Badge(mTopRightBadge)

        }

        if(jsonObject.get("top_left_badge") != null){

            val mTopLeftBadge = jsonObject.get("top_left_badge").asJsonObject

            topLeftBadge = Badge(mTopLeftBadge)

        }

        if(jsonObject.get("bottom_right_badge") != null){
            val mBottomRightBadge =  jsonObject.get("bottom_right_badge").asJsonObject
            bottomRightBadge = Badge(mBottomRightBadge)
        }

        if(jsonObject.get("bottom_left_badge") != null){

            val mBottomLeftBadge = jsonObject.get("bottom_left_badge").asJsonObject

            bottomLeftBadge = Badge(mBottomLeftBadge)
        }



        // A videos value that is not an array makes asJsonArray throw; the exception is caught and
        // logged, and videos stays null. An empty array sets videos but leaves urlAddress
        // untouched.
        if(jsonObject.get("videos") != null){
            try {
                if(jsonObject.get("videos").asJsonArray != null){
                    val ja = jsonObject.get("videos").asJsonArray
                    videos = Video.serializeArray(ja)
                    if(videos != null && videos!!.size > 0){
                        val video = videos?.elementAt(0)
                        urlAddress = video?.hls
                    }
                }
            }catch (e: Exception){
                Log.e("Widget","exception videos $e")
            }
        }
        // extra is only logged here; this constructor takes no fields from it.
        if(jsonObject.has("extra")){
            Log.i("widget","dev extra " + jsonObject.get("extra"))
        }
        // Read after videos, so an explicit url replaces the first video's hls.
        if(jsonObject.has("url")){
            urlAddress = jsonObject.get("url").asString
        }
        // Entries are {title, value} pairs. Only Studio, Year, Director and Cast are mapped, to
        // production, year, direction and cast. Other titles are ignored, and a repeated title
        // keeps its last value. In this array branch, a non-object entry or a missing title or
        // value throws out of the constructor.
        if(jsonObject.has("metadata")){
            val arr = jsonObject.get("metadata")
            if(arr is JsonArray){
                for(jEle in arr){
                    val jo = jEle.asJsonObject
                    val title = jo.get("title").asString
                    val value = jo.get("value").asString
                    if (title == "Studio") {
                        production = value
                    }
                    if (title == "Year") {
                        year = value
                    }
                    if (title == "Director") {
                        direction = value
                    }
                    if (title == "Cast") {
                        cast = value
                    }
                }
            }else{
                // Metadata may also arrive as a JSON array encoded in a string
                val strarr = arr.asString
                // Parse failures are caught and printed, and fields set from entries before the
                // failing one keep their values; an empty string skips parsing.
                try {
                    val builder = GsonBuilder()
                    val gson = builder.create()
                    if (strarr != null && strarr.length > 0) {
                        val jarr = gson.fromJson(strarr, JsonArray::class.java)
                        for (jEle in jarr) {
                            val jos = jEle.asJsonObject
                            val titles = jos.get("title").asString
                            val values = jos.get("value").asString
                            if (titles == "Studio") {
                                production = values
                            }
                            if (titles == "Year") {
                                year = values
                            }
                            if (titles == "Director") {
                                direction = values
                            }
                            if (titles == "Cast") {
                                cast = values
                            }
                        }
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * Replaces videos only and leaves urlAddress and id_video alone, so callers copy those from
     * the first video themselves, as serializeJsonContent does.
     */
    fun serializeVideos(array: JsonArray){
        videos = Video.serializeArray(array)
    }

    /**
     * Used in the log line of getContentJson; the label subtitle= prints the category field.
     */
    override fun toString(): String {
        return "ItemWidget(title=$title, id=$id, image=$image, type=$contentType, subtitle=$category)"
    }

    companion object{

        /** Convert Json array to collection */
        public fun serializeArray(array: JsonArray): Collection<ItemWidget>{
            // Keeps the array order, and an empty array gives an empty list. A non-object element
            // throws from asJsonObject and aborts the whole call, so no partial list is returned.
            var items = ArrayList<ItemWidget>()
            for(e in array){
                val jo = e.asJsonObject
                val iti = ItemWidget(jo)
                items.add(iti)
            }

            return items
        }

         fun serializeTeamArray(array: JsonArray): Collection<ItemWidget>{
            var items = ArrayList<ItemWidget>()
            for(e in array){
                val jo = e.asJsonObject
                // Adds "team": true to each element before parsing, which changes the caller's
                // JsonObjects in place.
                jo.addProperty("team", true)
                val iti = ItemWidget(jo)
                items.add(iti)
            }
            return items
        }

        /**
         * Reads a layout different from the constructor into a fresh item, so keys absent from the
         * JSON leave the field defaults in place.
         */
        fun serializeJsonContent(jsonObject: JsonObject): ItemWidget{
            val itemWidget = ItemWidget()
            if(jsonObject.get("background") != null)
                itemWidget.background_image = jsonObject.get("background").asString

            if(jsonObject.get("preview_img") != null){
                val img = jsonObject.get("preview_img").asString
                if(!img.contains("https://")){
                    itemWidget.image = "/$img"
                }else{
                    itemWidget.image = img
                }
            }

            // Read after preview_img, so when both keys exist, "image" decides the final image.
            if(jsonObject.has("image")){
                val img = jsonObject.get("image").asString
                if(!img.contains("https://")){
                    itemWidget.image = "/$img"
                }else{
                    itemWidget.image = img
                }
            }

            // id_content is read with asLong and no try, so a JSON null or non-numeric text throws
            // out of this method.
            if(jsonObject.get("id_content") != null)
                itemWidget.id = jsonObject.get("id_content").asLong
            if(jsonObject.has("id_tv_series")){
                try {
                    itemWidget.id_tv_series = jsonObject.get("id_tv_series").asLong

                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            if(jsonObject.has("is_favorite"))
                itemWidget.is_favorite = jsonObject.get("is_favorite").asBoolean
            if(jsonObject.get("title") != null)
                itemWidget.title = jsonObject.get("title").asString
            if(jsonObject.get("description") != null){

                itemWidget.description = jsonObject.get("description").asString
                Log.d("dev","description= "+itemWidget.description)
            }
            if(jsonObject.get("subtitle") != null)
                itemWidget.subtitle = jsonObject.get("subtitle").asString
            if(jsonObject.get("type") != null){
                itemWidget.type = jsonObject.get("type").asString
                val tpe = jsonObject.get("type").asString
                itemWidget.contentType = ContentType.getValue(tpe)
            }
            // getFormattedUTCDate's result becomes date, and if it throws, the raw text is kept.
            // overtitle is read afterwards and replaces date whenever getDate parses it.
            if(jsonObject.get("dateTime") != null){
                try {
                    val string = jsonObject.get("dateTime").asString
                    Log.i("dev","string $string")
                    itemWidget.date = getFormattedUTCDate(string)
                }catch (e: Exception){
                    itemWidget.date = jsonObject.get("dateTime").asString
                }
            }
            // Same parse as in the constructor, but the fallback calls asString without checking
            // the value's shape, so a non-primitive overtitle throws from the catch block.
            if(jsonObject.get("overtitle") != null){
                try{
                    val ddate = jsonObject.get("overtitle").asString
                    val dateUpd = replaceDateTime(ddate)
                    var dtt = getDate(dateUpd)
                    if(dtt!=null){
                        itemWidget.dt = dtt
                        itemWidget.date = dateUpd
                    }
                    itemWidget.overtitle = getFormattedDate(dateUpd)
                }catch (e: Exception){
                    Log.e("overtitle", "e $e")
                    itemWidget.overtitle = jsonObject.get("overtitle").asString
                }
            }
            // Read after type, so status replaces the type text while contentType keeps the value
            // derived from type.
            if(jsonObject.has("status")){
                val type = jsonObject.get("status").asString
                itemWidget.type = type
                if(type == "live"){
                    itemWidget.live = true
                }
            }

            // Besides the hls URL, this branch also copies the first video's idVideo into
            // id_video. A non-array value is caught and logged.
            if(jsonObject.get("videos") != null){
                try {
                    val ja = jsonObject.get("videos").asJsonArray
                    itemWidget.serializeVideos(ja)
                    if(itemWidget.videos != null && itemWidget.videos!!.size > 0){
                        val video: Video? = itemWidget.videos?.elementAt(0)

                        itemWidget.urlAddress = video?.hls
                        itemWidget.id_video = video?.idVideo
                    }
                }catch (e: Exception){
                    Log.e("Widget","e $e")
                }
            }

            // The key here is continue_watch_interval; a non-integer value throws out of the
            // method.
            if(jsonObject.has("continue_watch_interval"))
                itemWidget.intervalCW = jsonObject.get("continue_watch_interval").asInt

            if(jsonObject.has("ts"))
                itemWidget.ts = jsonObject.get("ts").asLong
            if(jsonObject.has("total"))
                itemWidget.total = jsonObject.get("total").asLong

            // Values inside history, when present, override the top-level ts and total read just
            // above. A non-object history, including JSON null, throws in asJsonObject and is
            // logged, and the top-level values are kept.
            if(jsonObject.has("history")){
                try {
                    val jsHistory = jsonObject.get("history").asJsonObject
                    if(jsHistory.has("ts"))
                        itemWidget.ts = jsHistory.get("ts").asLong
                    if(jsHistory.has("total"))
                        itemWidget.total = jsHistory.get("total").asLong
                }catch (e: Exception){
                    Log.i("Widget","History is null")
                }

            }

            // Only an object-shaped extra is read: extra.tv.trailer goes to trailerUrl,
            // extra.tv_category.title to sportCategory, and extra.metadata to the detail fields.
            // Any exception inside is caught and logged, and fields set before it keep their
            // values.
            if(jsonObject.has("extra")){
                try{
                    val extra = jsonObject.get("extra")
                    if(extra is JsonObject){
                        if(extra.has("tv")){
                            val tv = extra.get("tv")
                            if(tv is JsonObject){
                                if(tv.has("trailer")){
                                    itemWidget.trailerUrl = tv.get("trailer").asString
                                    Log.i("tag", "trailer ${itemWidget.trailerUrl}")
                                }
                            }
                        }
                        if(extra.has("tv_category")){
                            val tv = extra.get("tv_category")
                            if(tv is JsonObject){
                                if(tv.has("title")){
                                    itemWidget.sportCategory = tv.get("title").asString
                                }
                            }
                        }
                        // Maps seven titles, adding Producer, Rating and Running time to the
                        // constructor's four. Unknown titles are ignored, and a repeated title
                        // keeps its last value.
                        if(extra.has("metadata")){
                            val metadata = extra.get("metadata")
                            if(metadata is JsonArray){
                                for(jEle in metadata){
                                    val jo = jEle.asJsonObject
                                    val title = jo.get("title").asString
                                    val value = jo.get("value").asString
                                    if (title == "Studio") {
                                        itemWidget.production = value
                                    }
                                    if (title == "Producer") {
                                        itemWidget.producers = value
                                    }
                                    if (title == "Rating") {
                                        itemWidget.rating = value
                                    }
                                    if (title == "Year") {
                                        itemWidget.year = value
                                    }
                                    if (title == "Director") {
                                        itemWidget.direction = value
                                    }
                                    if (title == "Cast") {
                                        itemWidget.cast = value
                                    }
                                    if (title == "Running time") {
                                        itemWidget.length = value
                                    }
                                }
                            }
                        }
                    }

                }catch (e: Exception){
                    Log.e("Widget","e $e")
                }
            }

            // urlAddress takes url first, then trailer, then the first video's hls, because each
            // later assignment overwrites the earlier one.
            if(jsonObject.has("trailer"))
                itemWidget.urlAddress = jsonObject.get("trailer").asString

            if(jsonObject.has("url"))
                itemWidget.urlAddress = jsonObject.get("url").asString

            return itemWidget
        }

        /**
         * Parses the JSON into a new item and copies only id, type and contentType from the given
         * item. Every other field comes from the JSON, and the given item is neither modified nor
         * returned.
         */
        fun serializeJsonContent(jsonObject: JsonObject, itemWidget: ItemWidget): ItemWidget{
            val old = itemWidget
            val new = serializeJsonContent(jsonObject)
            new.id = old.id
            new.type = old.type
            new.contentType = old.contentType
            return new
        }

        /**
         * Sets the serializeArgs fields plus image, live and id_video, and logs the id it
         * receives.
         */
        fun serializeArgsPlayer(id: Long?, title: String?, description: String?, category: String?,
                                date: String?, urlAddress: String?, image: String?,live: Boolean?,
                                id_video: Long?, subtitle: String?): ItemWidget{

            Log.i("dev","serializeArgsPlayer $id ")

            val item = ItemWidget()
            item.id = id
            item.title = title
            item.description = description
            item.urlAddress = urlAddress
            item.date = date
            item.subtitle = category
            item.image = image
            item.live = live
            item.id_video = id_video
            item.subtitle = subtitle
            return item
        }

        /**
         * category is stored in subtitle, and every id other than id stays null.
         */
        fun serializeArgs(id: Long?, title: String?, description: String?, category: String?,
                          date: String?, urlAddress: String?): ItemWidget{
            val item = ItemWidget()
            item.id = id
            item.title = title
            item.description = description
            item.urlAddress = urlAddress
            item.date = date
            item.subtitle = category
            return item
        }

        /** With Id_Sport */
        fun serializeArgs(id: Long?, id_sport: Long?, title: String?, description: String?, category: String?,
                          date: String?, urlAddress: String?): ItemWidget{
            val item = ItemWidget()
            item.id = id
            item.id_sport = id_sport
            item.title = title
            item.description = description
            item.urlAddress = urlAddress
            item.date = date
            item.subtitle = category
            return item
        }

        /**
         * Same as the id_sport overload plus id_category.
         */
        fun serializeArgs(id: Long?, id_sport: Long?, id_category: Long?, title: String?, description: String?, category: String?,
                          date: String?, urlAddress: String?): ItemWidget{
            val item = ItemWidget()
            item.id = id
            item.id_sport = id_sport
            item.id_category = id_category
            item.title = title
            item.description = description
            item.urlAddress = urlAddress
            item.date = date
            item.subtitle = category
            return item
        }

        /**
         * Like the id_sport overload, but the second id goes to id_team.
         */
        fun serializeArgTeams(id: Long?, id_team: Long?, title: String?, description: String?, category: String?,
                              date: String?, urlAddress: String?): ItemWidget{
            val item = ItemWidget()
            item.id = id
            item.id_team = id_team
            item.title = title
            item.description = description
            item.urlAddress = urlAddress
            item.date = date
            item.subtitle = category
            return item
        }
        /**
         * The same image value fills both image and background_image, and it defaults to null when
         * omitted.
         */
        fun serializeArgsSport(id: Long?, title: String?, image: String? = null): ItemWidget{
            val item = ItemWidget()
            item.id = id
            item.title = title
            item.image = image
            item.background_image = image
            return item
        }

        /**
         * description is set explicitly empty instead of keeping the default, and category goes to
         * subtitle.
         */
        fun serializeArgProfile(id: Long?, image: String?, title: String?, category: String?): ItemWidget{
            val item = ItemWidget()
            item.id = id
            item.image = image
            item.title = title
            item.subtitle = category
            item.description = ""
            return item
        }

        /** With Search Suggestions */
        fun serializeArgSuggestion(title: String): ItemWidget {
            val item = ItemWidget()
            item.title = title
            return item
        }
    }

 /**
  * Key names match those the JsonObject constructor reads, and the date text is written under both
  * "date" and "overtitle". Null fields become JSON null members, since Gson's addProperty stores
  * JsonNull for null, and "live" is written only when live is true. The method always returns the
  * built object, despite the nullable return type.
  */
 fun getContentJson(): JsonObject? {
     Log.i("dev", "this=$this | $description | $subtitle")
                    val detail=JsonObject()
                    detail.addProperty("id",id)
                    detail.addProperty("title",title)
                    detail.addProperty("date",date)
                    detail.addProperty("overtitle",date)
                    detail.addProperty("description",description)
                    detail.addProperty("image",image)
                    if(live==true){
                        detail.addProperty("live","live")
                    }

                    detail.addProperty("subtitle",subtitle)

                    return detail
    }
}
