/*
 * Builds a user profile from a JSON object. Every nullable field starts null, then id, birthdate,
 * favourite team name and id, and nationality are copied when their keys hold values. Nationality
 * falls back to an empty string.
 */
package media.hiway.snaitechtv.Models

import com.google.gson.JsonObject

class Profile(jsonObject: JsonObject) {
    var id:Long?
    var user:Long?
    var gender:String?
    var birthdate:String?
    var nationality:String = ""
    var address:String?
    var favouriteTeamName:String?
    var favouriteTeamId:Long?
    var activationEmailToken:String?
    var foottersID:Long?
    var foottersOldPassword:String?
    var foottersMigrated:Boolean?

    init {
        id = null
        this.user = null
        this.gender = null
        this.birthdate = null
        this.address = null
        this.favouriteTeamId = null
        this.favouriteTeamName = null
        this.activationEmailToken  = null
        this.foottersID = null
        this.foottersOldPassword = null
        this.foottersMigrated = null
        // A missing key or a JSON null value leaves the field null.
        if(jsonObject.get("id")?.isJsonNull == false){
            // A value that cannot be read as a number makes asLong throw out of the constructor.
            id = jsonObject.get("id").asLong
        }
        // Only a missing key is skipped here. A JSON null makes asString throw, which the catch
        // prints, leaving birthdate null.
        if(jsonObject.get("birthdate") != null){
            try {
                birthdate = jsonObject.get("birthdate").asString
            }catch (error:Exception){
                error.printStackTrace()
            }
        }
        if(jsonObject.get("favourite_team_name")?.isJsonNull == false){
            favouriteTeamName = jsonObject.get("favourite_team_name").asString
        }
        if(jsonObject.get("favourite_team_id")?.isJsonNull == false){
            favouriteTeamId = jsonObject.get("favourite_team_id").asLong
        }

        // A missing or JSON null nationality keeps the default.
        if(jsonObject.get("nationality")?.isJsonNull == false){
            nationality = jsonObject.get("nationality").asString
        }
    }

}
