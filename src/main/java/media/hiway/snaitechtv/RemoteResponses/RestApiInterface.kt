/*
 * Declares the HTTP endpoints the app calls through Retrofit. Each method only builds a Call,
 * which sends nothing until the caller executes or enqueues it. The two GETs use relative paths
 * resolved against the Retrofit base URL, while the POSTs give full URLs that override that base.
 * Responses come back as raw Gson JSON trees for the caller to read.
 */
package media.hiway.snaitechtv.RemoteResponses

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface RestApiInterface {

    @GET("pages/en/en/app.test.json")
    fun getHome(): Call<JsonArray>

    @GET("hiway-referee.json")
    fun getStreams(): Call<JsonObject>

    /**
     * Each entry of the params map is sent as one form field in the request body.
     */
    @FormUrlEncoded
    @POST("https://backend.example/api/register-device/")
    fun registerDevice(@FieldMap params: Map<String, String>): Call<JsonObject>

    @FormUrlEncoded
    @POST("https://backend.example/api/check-device/")
    fun checkDevice(@FieldMap params: Map<String, String>): Call<JsonObject>

    @FormUrlEncoded
    @POST("https://backend.example/api/auth-login/")
    fun loginUser(@FieldMap params: Map<String, String>): Call<JsonObject>

    /**
     * The user_id value goes into the path unescaped, since encoded is true. The header map
     * defaults to empty, so no extra headers are sent unless the caller passes some.
     */
    @FormUrlEncoded
    @POST("https://backend.example/api/user/{user_id}/refresh-token/")
    fun refreshToken(
            @FieldMap params: Map<String, String>,
            @HeaderMap header: Map<String, String> = kotlin.collections.emptyMap(),
            @Path(value = "user_id", encoded = true) user_id: String
    ): Call<JsonObject>

    @FormUrlEncoded
    @POST("https://backend.example/api/user/{user_id}/device/")
    fun sendQRCode(
            @FieldMap params: Map<String, String>,
            @Path(value = "user_id", encoded = true) user_id: String,
            @HeaderMap header: Map<String, String> = kotlin.collections.emptyMap()
    ): Call<JsonObject>

    @FormUrlEncoded
    @POST("https://backend.example/api/user/{user_id}/logout/")
    fun logoutUser(
            @FieldMap params: Map<String, String>,
            @Path(value = "user_id", encoded = true) user_id: String
    ): Call<JsonObject>

}
