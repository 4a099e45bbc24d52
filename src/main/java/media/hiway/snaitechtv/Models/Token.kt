/*
 * Reads token response fields from a JSON object. Every field starts null and is set only when its
 * key is present.
 */
package media.hiway.snaitechtv.Models

import com.google.gson.JsonObject

class Token(jsonObject: JsonObject) {
    var accessToken:String?
    var refreshToken:String?
    var tokenType: String?
    var refreshExpiresIn:Long?
    var expiresIn:Long?
    var sessionState: String?
    var notBeforePolicy:Long?
    var scope: String?

    init {
        this.accessToken = null
        this.refreshToken = null
        this.tokenType = null
        this.refreshExpiresIn = null
        this.expiresIn = null
        this.sessionState = null
        this.notBeforePolicy = null
        this.scope = null

        // Key presence is the only check: a present key whose value is JSON null makes asString
        // throw out of the constructor.
        if(jsonObject.get("access_token") != null){
            accessToken = jsonObject.get("access_token").asString
        }
        if(jsonObject.get("refresh_token") != null){
            refreshToken = jsonObject.get("refresh_token").asString
        }
        if(jsonObject.get("token_type") != null){
            tokenType = jsonObject.get("token_type").asString
        }
        // Expiry values are read as longs exactly as given in the JSON, with no unit conversion.
        if(jsonObject.get("refresh_expires_in") != null){
            refreshExpiresIn = jsonObject.get("refresh_expires_in").asLong
        }
        if(jsonObject.get("expires_in") != null){
            expiresIn = jsonObject.get("expires_in").asLong
        }
        if(jsonObject.get("session_state") != null){
            sessionState = jsonObject.get("session_state").asString
        }
    }
}
