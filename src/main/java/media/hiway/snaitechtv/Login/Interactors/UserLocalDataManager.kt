/*
 * Keeps the signed-in user and a QR code string in the default shared preferences, plus an
 * in-memory copy of each that the save methods fill and deleteLocalUser clears for the user. The
 * user is written as Gson JSON under one key and read back with a Date adapter, while the code is
 * stored as plain text under another key. The find methods return the in-memory copy when it is
 * set and otherwise read preferences, giving null for a missing key or a failed read. A single
 * instance is shared through the companion's lazy instance.
 */
package media.hiway.snaitechtv.Login.Interactors

import android.content.SharedPreferences
import android.util.Log
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.orhanobut.hawk.Hawk
import java.util.Date
import media.hiway.snaitechtv.BaseActivity.BaseRemoteInteractor
import media.hiway.snaitechtv.BaseActivity.HiWayApplication
import media.hiway.snaitechtv.Login.LoginContracts
import media.hiway.snaitechtv.Models.User
import media.hiway.snaitechtv.UXClasses.DateDeserializer

/**
 * The private constructor leaves Holder.INSTANCE as the only place an instance is built.
 */
class UserLocalDataManager private constructor() :BaseRemoteInteractor(),LoginContracts.UserLocalDataManagerInteractor {



    private val TAG = "UserLocalDataMan"
    private val APP_KEY = "SNAITECH"
    /**
     * The keys resolve to "USER_SNAITECH" and "QRCODE_SNAITECH_TV", so renaming either makes
     * values saved by earlier runs unreachable.
     */
    private val USER_KEY = "USER_"+APP_KEY
    private val QRCODE_KEY = "QRCODE_"+APP_KEY+"_TV"

    /**
     * When non-null, findConnectedUser returns it without touching preferences. A user read from
     * preferences is not stored here, so each such call parses the JSON again until saveLocalUser
     * runs.
     */
    var currentUser:User? = null
    var currentQRCode:String? = null



    init {
        println("This ($this) is a singleton")
    }

    override fun findConnectedUser(): User? {
        val user = this.currentUser

        if (user == null) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(HiWayApplication.appContext)


            if (prefs.contains(USER_KEY)) {
                try {
                    val gsonBuilder = GsonBuilder()
                    // Reading registers DateDeserializer for Date fields, but saveLocalUser writes
                    // with a plain Gson, so both sides must agree on the Date form for a saved
                    // user to load back.
                    gsonBuilder.registerTypeAdapter(Date::class.java, DateDeserializer())
                    val gson = gsonBuilder.create()

                    val usrString = prefs.getString(USER_KEY, null)

                    // Malformed JSON throws, and the catch below turns that into a null return.
                    val retUsr = gson.fromJson(usrString, User::class.java)
                    return retUsr

                }
                catch (e:Exception) {

                    // Errors are only logged, and control falls through to return null as if no
                    // user were stored.
                    Log.i(TAG, "findConnectedUser ex $e")

                    e.printStackTrace()
                }
            }
        }
        else {
            return user
        }

        return null
    }

    override fun deleteLocalUser() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(HiWayApplication.appContext)

        val editor = prefs.edit()

        editor.remove(USER_KEY)

        editor.apply()

        // Hawk is initialised here before deleteAll, which clears every Hawk entry and not just
        // user data.
        Hawk.init(HiWayApplication.appContext).build()
        Hawk.deleteAll()

        // The cache is cleared after the preference removal, so a following findConnectedUser
        // finds neither source and returns null.
        this.currentUser = null;
    }

    override fun saveLocalUser(user: User) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(HiWayApplication.appContext)

        val editor = prefs.edit()

        val gson = Gson()
        val jsonString = gson.toJson(user);
        editor.putString(USER_KEY, jsonString);

        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply()

        this.currentUser = user

    }

    override fun unregister() {

    }

    override fun findQRCode() :String? {
        val qrcode = this.currentQRCode

        if (qrcode == null) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(HiWayApplication.appContext)


            if (prefs.contains(QRCODE_KEY)) {
                try {
                    // If something other than a String was stored under this key, getString
                    // throws, and the catch returns null.
                    val qrcodeString = prefs.getString(QRCODE_KEY, null)

                    return qrcodeString
                }
                catch (e:Exception) {

                    Log.i(TAG, "findQRCode ex $e")

                    e.printStackTrace()
                }
            }
        }
        else {
            return qrcode
        }

        return null
    }

    override fun saveLocalQRCode(code: String) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(HiWayApplication.appContext)

        val editor = prefs.edit()

        editor.putString(QRCODE_KEY, code);

        editor.apply()

        this.currentQRCode = code

    }

    /**
     * INSTANCE is created the first time Holder is touched, which happens only through the lazy
     * instance below.
     */
    private object Holder { val INSTANCE = UserLocalDataManager() }

    companion object {
        /**
         * By default lazy is synchronized, so concurrent first calls still share one object.
         */
        val instance: UserLocalDataManager by lazy { Holder.INSTANCE }



        /**
         * Builds length characters, each drawn from A–Z and 0–9, e.g. length = 6 gives something like
         * "K3Z09Q". A length of 0 or less returns "" because 1..length is empty.
         */
        public fun randomCode( length: Int): String {
            var code = ""
            for (i in 1..length) {
                print("$i ")
                // Math.random is in [0, 1), so the index is 0 to 35 and always within the
                // 36-character string. For example, 0.99 × 36 = 35.64, which floors to 35 and
                // picks '9'.
                val num = Math.floor(Math.random() * 36).toInt()
                code += "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"[num]
            }
            return code
        }
    }
}
