/*
 * Builds a video model from a Gson JsonObject, setting only the id, the HLS address and the
 * preview image; every other field starts null and is not set here. serializeArray builds one
 * Video per element of a JSON array, in array order.
 */
package com.dalviro.app.Models.ViewModel

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class Video(jsonObject: JsonObject) {
    var hls: String ? =null
    var previewImg: String? = null
    var dash:String?=null
    var trailer:String?=null
    var type:String?=null
    var idVideo: Long?=null

    var duration:Long?=null
    var error:Long?=null
    var channel:Long?=null
    var createdAt:String?=null
    var updatedAt:String?=null
    var deletedAt:String?=null
    var s3:String?=null
    var tag:String?=null
    var urlDownload:String?=null

    companion object{
        /**
         * Each array element must be a JSON object, because asJsonObject throws on any other
         * element type.
         */
        fun serializeArray(array:JsonArray):Collection<Video>{
            val list:MutableCollection<Video> = arrayListOf()
            for(video in array){
                list.add(Video(video.asJsonObject))
            }

            return list
        }
    }

    init{
        if(jsonObject.get("idVideo")!==null) idVideo = jsonObject.get("idVideo").asLong
        // Runs after the idVideo check, so when both keys are present the value under id_video is
        // kept.
        if(jsonObject.has("id_video")) idVideo = jsonObject.get("id_video").asLong

        if(jsonObject.get("hls")!==null) hls = jsonObject.get("hls").asString
        if(jsonObject.get("preview_img")!=null) previewImg =jsonObject.get("preview_img").asString


    }

    /**
     * Prints only the id and the HLS address.
     */
    override fun toString(): String {
        return "Video(idVideo=$idVideo, hls=$hls)"
    }
}
