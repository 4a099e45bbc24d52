/*
 * Describes a playable stream and parses stream lists from a JSON response. The "lives" array
 * yields streams that carry a stream id, and the "hls" array yields streams with only a name and
 * uri.
 */
package media.hiway.snaitechtv.Models

import android.util.Log

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class Stream {
    var name: String? = null
    var uri: String? = null
    var streamid: String? = null
    /**
     * Key length defaults to 0; only the constructor that takes a stream id sets it to 16.
     */
    var pbkeylen: Int = 0

    var mode = 0
    var bitrate = 0
    var maxbw = 0
    var buffering = 0
    var latency = 0
    var offset = 0
    var steady_enabled = false
    var steady_unsupported = false
    var srt_mode = 0
    var type = 0
    var passphrase: String? = null

    constructor() {
        this.name = null
        this.uri = null
    }

    constructor(name: String?, uri: String?) {
        this.name = name
        this.uri = uri
    }

    constructor(name: String?, uri: String?, streamid: String) {
        this.name = name
        this.uri = uri
        this.streamid = streamid
        this.pbkeylen = 16
    }

    companion object {

        /**
         * Returns an empty list when "lives" is absent or is not an array. Example:
         * {"lives":[{"name":"a","uri":"u","streamid":"s"}]} gives one Stream with pbkeylen 16.
         */
        fun createArrayFromJson(jObject: JsonObject): Collection<Stream> {
            val streamArrayList = ArrayList<Stream>()
            if (jObject.has("lives")) {
                val jarr = jObject["lives"]
                if (jarr is JsonArray) {
                    for (obj in jarr) {
                        // Every element must be an object holding name, uri and streamid. A
                        // non-object fails the cast, and a missing key throws on the read.
                        obj as JsonObject
                        Log.i("TAG", "createArrayFromJson $obj")
                        val name = obj["name"].asString
                        val uri = obj["uri"].asString
                        val streamid = obj["streamid"].asString
                        streamArrayList.add(Stream(name, uri, streamid))
                    }
                }
            }
            Log.i("TAG", "createArrayFromJson $streamArrayList")
            return streamArrayList
        }

        /**
         * Walks "hls" the same way but uses the two-argument constructor, so these streams keep
         * pbkeylen 0 and have no stream id.
         */
        fun createHls(jObject: JsonObject): Collection<Stream> {
            val streamArrayList = ArrayList<Stream>()
            if (jObject.has("hls")) {
                val jarr = jObject["hls"]
                if (jarr is JsonArray) {
                    for (obj in jarr) {
                        obj as JsonObject
                        Log.i("TAG", "createArrayFromJson $obj")
                        val name = obj["name"].asString
                        val uri = obj["uri"].asString
                        streamArrayList.add(Stream(name, uri))
                    }
                }
            }
            return streamArrayList
        }
    }

}
