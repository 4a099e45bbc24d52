/*
 * Holds a signed-in user's profile and tokens, filled from a JSON object, a parcel, explicit
 * values or the claims of a JWT access token. setToken stores a Token and then copies id, names
 * and email out of its access token, so calling it overwrites what a constructor set. The password
 * is not kept in the object but read from and written to Hawk storage on each access. Parcels
 * carry only firstname, lastname, id, token, email, favTeam, lastConnection and nationality, and
 * the other fields come back at their defaults.
 */
package media.hiway.snaitechtv.Models

import android.os.Parcel
import android.os.Parcelable
import com.auth0.android.jwt.JWT
import com.google.gson.JsonObject
import com.orhanobut.hawk.Hawk
import java.util.Date
import media.hiway.snaitechtv.BaseActivity.HiWayApplication

class User() :Parcelable {

    var firstname  = ""
    var lastname  = ""
    var token = ""
    var email = ""
    var favTeam: String? = ""
    var username=""
    var city=""
    var phone=""
    var gender=""
    /**
     * Each get and set initialises Hawk first, and get returns null when no "password" key has
     * been stored.
     */
    var password: String?
        //recupero la password se salva ad un nuovo login
        get() {
            Hawk.init(HiWayApplication.appContext).build()
            if (Hawk.contains("password"))
                return Hawk.get("password")
            else
                return null
        }
        set(password) = Hawk.init(HiWayApplication.appContext).build().also { Hawk.put("password", password) }
    var nationality=""
    var id :Int=0

    var lastConnection: Date?= null
    var profile:Profile?= null


    /**
     * Reads values in exactly the order writeToParcel writes them; favTeam may be null, and a
     * missing date becomes null through the safe cast.
     */
    constructor(parcel: Parcel) : this() {

        firstname = parcel.readString()!!
        lastname = parcel.readString()!!
        id=parcel.readInt()
        token = parcel.readString()!!
        email = parcel.readString()!!
        // same order as writeToParcel
        favTeam=parcel.readString()
        lastConnection= parcel.readSerializable() as? Date
        nationality=parcel.readString()!!

    }
    var jwt: Token? = null

    /**
     * A field is set only when its key is present, so absent keys leave the empty defaults in
     * place.
     */
    constructor(jsonObject: JsonObject) : this() {

        if(jsonObject.get("id")!=null)
           id = jsonObject.get("id")?.asInt!!
        if(jsonObject.get("first_name")!=null)
            firstname = jsonObject.get("first_name")?.asString!!
        if(jsonObject.get("last_name")!=null)
             lastname = jsonObject.get("last_name")?.asString!!
        if(jsonObject.get("email")!=null)
            email = jsonObject.get("email")?.asString!!
        if(jsonObject.get("username")!=null)
            username = jsonObject.get("username")?.asString!!
        if(jsonObject.get("profile")!=null) {
            // Any exception while reading the profile, including a null nationality, is logged,
            // and the fields not yet assigned keep their values.
            try {
                var jsonObjectProfile=jsonObject.get("profile").asJsonObject
                profile= Profile(jsonObjectProfile)
                favTeam = profile!!.favouriteTeamName
                nationality = profile?.nationality!!
            }catch (e:Exception){
                android.util.Log.e("User","error $e")
            }
        }

    }
    constructor(firstname:String,lastname:String,id:Int,token:String,email: String) : this() {
        this.firstname=firstname
        this.lastname=lastname
        this.id=id
        this.token = token
        this.email=email
    }

    /**
     * parseJWT below throws if the access token is null or lacks any of the four claims it reads.
     */
    fun setToken(token: JsonObject) {
        jwt = Token(token)
        parseJWT(jwt?.accessToken!!)

    }

     fun parseJWT(token:String){
        var jwt =JWT(token)
        var claim = jwt.claims
        id= claim["user_id"]?.asInt()!!
        firstname= claim["given_name"]?.asString()!!
        lastname= claim["family_name"]?.asString()!!
        email= claim["email"]?.asString()!!
        this.token = token
    }

    /**
     * Returns "no value" when no Token was set or its access token is null.
     */
    fun getAccessToken():String {
        return try {
            jwt?.accessToken!!
        }catch (e:Exception){
            e.printStackTrace()
            "no value"
        }

    }
    fun getRefreshToken():String {
        return try {
            jwt?.refreshToken!!
        }catch (e:Exception){
            e.printStackTrace()
            "no value"
        }

    }

    /**
     * With no token set, this yields "Bearer no value".
     */
    fun getBearToken():String {
        return "Bearer "+getAccessToken()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstname)
        dest.writeString(lastname)
        dest.writeInt(id)
        dest.writeString(token)
        dest.writeString(email)
        dest.writeString(favTeam)
        dest.writeSerializable(lastConnection)
        dest.writeString(nationality)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }


}
