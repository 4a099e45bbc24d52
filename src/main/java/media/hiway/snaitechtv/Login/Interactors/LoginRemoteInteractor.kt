/*
 * Sends the login, logout, token-refresh, device-registration and device-check requests as
 * asynchronous Retrofit calls, and reports each outcome to the stored output. Every method builds
 * a form-field map, enqueues the call, and reads the Gson body in its callback. Error text comes
 * from a "data" field, a throwable's message, or the UnknownError string. The only shared state is
 * output: it is set by the constructor and cleared by unregister. Callbacks reach it through ?.,
 * so results that arrive after unregister are dropped.
 */
package media.hiway.snaitechtv.Login.Interactors

import android.util.Log

import com.google.gson.JsonObject

import media.hiway.snaitechtv.BaseActivity.BaseRemoteInteractor
import media.hiway.snaitechtv.BaseActivity.HiWayApplication
import media.hiway.snaitechtv.Commons.API
import media.hiway.snaitechtv.Login.LoginContracts
import media.hiway.snaitechtv.Models.User
import media.hiway.snaitechtv.R

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Remote Interactor
 *
 * Esta clase es la que debe de implementar todas las peticiones al servidor
 * para que en caso de que se quiera realizar algún cambio.
 **/
class LoginRemoteInteractor : BaseRemoteInteractor, LoginContracts.RemoteInteractor {

    val TAG = "LoginRemoteInteractor"
    /**
     * Every callback reads this at delivery time, not at request time, so a call enqueued before
     * unregister reports nowhere once this is null.
     */
    var output: LoginContracts.RemoteInteractorOutput? = null

    /**
     * Default Initializer
     *
     * @param output: RemoteInteractorOutput => The interactor output.
     **/
    constructor(output: LoginContracts.RemoteInteractorOutput?) {
        this.output = output
    }

    /**
     * unregister
     *
     * Libera la referencia al output.
     **/
    override fun unregister() {
        // Enqueued calls still run to completion; only their callbacks become no-ops.
        this.output = null
    }

    /**
     * A null password fails at once with the UnknownError text and sends nothing. Otherwise the
     * mail is sent as "username" together with the device fields.
     */
    override fun standardLoginWithMail(mail: String, password: String?) {
        val fields = HashMap<String, String>()
        if (password != null) {
            fields["username"] = mail
            fields["password"] = password
            fields["captcha"] = "no-website"
            // The !! throws before any request is made if no device name is returned.
            fields["device_model"]= API.Factory.getDeviceName()!!
            fields["device"]= "tv"
        } else {
            this.output?.remoteLoginFailedWithError(Error(HiWayApplication.appContext!!.getString(R.string.UnknownError)))
            return
        }

        // The call runs asynchronously, so this method returns before either callback fires.
        val call: Call<JsonObject> = getApiService().loginUser(fields)
        call.enqueue(object : Callback<JsonObject>{
            override fun onFailure(call: Call<JsonObject>, t: Throwable?) {
                output?.let {
                    // t is forced non-null; if it has no localized message, the UnknownError text
                    // is used instead.
                    val errorMessage = t!!.localizedMessage ?: HiWayApplication.appContext!!.getString(R.string.UnknownError)
                    it.remoteLoginFailedWithError(Error(errorMessage))
                }
            }

            // A 2xx body that has a "response" object is a failure carrying the "data" text. A
            // body with "token" is a success. Any other body is a failure. A missing body (error
            // status) sends control to the error-body branch.
            override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>?) {
                // el objeto user comprobacion de consistencia de datos
                var responseObj = response?.body()

                if (responseObj != null) {
                    val res = responseObj.getAsJsonObject("response")
                    if (res != null) {
                        val data = responseObj.getAsJsonObject("data")
                        this@LoginRemoteInteractor.output?.remoteLoginFailedWithError(Error(data.toString()))
                    } else {

                        if (responseObj.has("token")) {
                            // si me llego token lo parseo
                            var userToUpdate = User()
                            val token = responseObj.getAsJsonObject("token")
                            userToUpdate.setToken(token)
                            // password was checked non-null before the request and is captured
                            // unchanged, so this !! holds.
                            userToUpdate.password = password!!
                            this@LoginRemoteInteractor.output?.remoteLoginCompletedWithUser(userToUpdate)
                        }else{
                            val data = responseObj.getAsJsonObject("data")
                            this@LoginRemoteInteractor.output?.remoteLoginFailedWithError(Error(data.toString()))
                        }

                    }
                }else{
                    // parseo el error para el usuario
                    val responseBody = response?.errorBody()?.charStream()?.readText()

                    // A null error body, JSON that does not parse, or a missing "data" key all
                    // throw here. The catch then reports the exception text as the error instead.
                    try {
                        //Obtengo el jsonObject
                        val jObject = JSONObject(responseBody!!)
                        val data = jObject.get("data")
                        Log.i(TAG,"data "+data)
                        this@LoginRemoteInteractor.output?.remoteLoginFailedWithError(Error(data.toString()))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        this@LoginRemoteInteractor.output?.remoteLoginFailedWithError(Error(e.toString()))
                    }
                }
            }

        })
    }

    override fun recoveryPassword(email: String) {
        // An empty address is reported as a recovery failure without building a request.
        if (email.isEmpty()) {
            this.output?.remoteRecoveryFailedWithError(Error(HiWayApplication.appContext!!.getString(R.string.UnknownError)))
            return
        }

        val fields = HashMap<String, String>()
        fields["email"] = email
        fields["action"] = "send_email"


    }

    /**
     * The refresh token goes in the form body and the user id goes in the request path.
     */
    override fun logoutUser(user: User) {
        // borrado en el servidor
        val fields = HashMap<String, String>()
        fields["token"] = user.getRefreshToken()
        val call = getApiService().logoutUser(fields,user.id.toString())
        call.enqueue(object : Callback<JsonObject>{
            override fun onFailure(call: Call<JsonObject>, t: Throwable?) {
                // Only a transport failure reaches remoteLogoutFailedWithError.
                output?.let {
                    val errorMessage = t!!.localizedMessage ?: HiWayApplication.appContext!!.getString(R.string.UnknownError)
                    it.remoteLogoutFailedWithError(Error(errorMessage))
                }
            }


            // Both branches report remoteLogout, so any HTTP status, error codes included, ends
            // the local session.
            override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>?) {
                var responseObj = response?.body()
                if (responseObj != null) {
                    //limpio el user
                    this@LoginRemoteInteractor.output?.remoteLogout()
                }else{
                    this@LoginRemoteInteractor.output?.remoteLogout()
                }
            }

        })


    }


    /**
     * Sends the refresh token in the body, the current bearer token as an Authorization header,
     * and the user id in the path.
     */
    override fun refreshUserWithServer(user:User) {
        // refresh del user
        val fields = HashMap<String, String>()
        fields["token"] = user.getRefreshToken()

        val headers = createBearerHeader(user.getBearToken())
        val call = getApiService().refreshToken(fields,headers,user.id.toString())
        call.enqueue(object : Callback<JsonObject>{
            override fun onFailure(call: Call<JsonObject>, t: Throwable?) {
                output?.let {
                    val errorMessage = t!!.localizedMessage ?: HiWayApplication.appContext!!.getString(R.string.UnknownError)
                    // A transport failure on refresh is reported through the login-failure
                    // callback; no refresh-specific one is used.
                    it.remoteLoginFailedWithError(Error(errorMessage))
                }
            }


            override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>?) {
                Log.i(TAG, "quinn refresh onResponse responseObj ")
                // On a 2xx status, a "response" key means the session was rejected. A "token" key
                // updates the passed-in user in place and returns that same instance. A body with
                // neither key, or a null body, produces no callback.
                if (response != null && response.isSuccessful) {
                    var responseObj = response?.body()
                    if (responseObj?.has("response") == true) {
                        this@LoginRemoteInteractor.output?.userDisconnectedFromServer()
                     }else{
                        Log.i(TAG, "quinn refresh user OK " + user)
                        if (responseObj?.has("token") == true) {

                            val token = responseObj.getAsJsonObject("token")
                            // actualizo el token
                            user.setToken(token)

                             this@LoginRemoteInteractor.output?.remoteLoginCompletedWithUser(user)
                        }
                    }
                }
                else {
                    // A 503 is only logged, so the user stays signed in and no callback fires. A
                    // 403 or any other non-2xx status reports a disconnect.
                    if (response?.code() == 503) {
                        val errorBody = response?.errorBody()?.charStream()?.readText()
                        Log.i(TAG, "quinn refresh user not ok 503  | " + errorBody)
                    } else if (response?.code() == 403) {
                        val errorBody = response?.errorBody()?.charStream()?.readText()
                        Log.i(TAG, "quinn refresh user not ok 403 http status code | do nothing | " + errorBody)
                        this@LoginRemoteInteractor.output?.userDisconnectedFromServer()
                    }else
                     {
                        Log.i(TAG, "quinn refresh user not ok | "+ response?.code())

                        val errorBody = response?.errorBody()?.charStream()?.readText()

                        this@LoginRemoteInteractor.output?.userDisconnectedFromServer()
                    }
                }
            }

        })
    }

    override fun registerDevice(code: String){
        Log.i(TAG, "registerDevice "+  code)

        val fields = HashMap<String, String>()
        fields["code"] = code
        val call = getApiService().registerDevice(fields)
        call.enqueue(object : Callback<JsonObject>{
            // A transport failure is treated the same as a rejected registration.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                output?.registeredDeviceFailed()
            }

            override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>?) {
                var responseObj = response?.body()
                // Any non-null body counts as a registered device; an error status, with no
                // body, as a failed registration.
                if (responseObj != null) {
                    try {
                        val uData = responseObj.get("response")
                        output?.registeredDevice()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        output?.registeredDeviceFailed()
                    }
                } else {
                    output?.registeredDeviceFailed()
                }
            }
        })


    }


    /**
     * Sends the code with the fixed device type and model. A body holding a "user" object becomes
     * a User plus its token and is reported as a completed login. A body without "user" fails with
     * the UnknownError text.
     */
    override fun checkDevice(code: String){
        Log.i(TAG, "checkDevice "+  code)
        val fields = HashMap<String, String>()
        fields["code"] = code
        fields["device"] = "tv"
        fields["device_model"]= API.Factory.getDeviceName()!!

        val call = getApiService().checkDevice(fields)
        call.enqueue(object : Callback<JsonObject>{
            // A network failure here is only logged, and output is not notified.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Log.e(TAG, "call "+call)
            }

            override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>?) {
                // el objeto user comprobacion de consistencia de datos
                var responseObj = response?.body()
                // A missing body (any non-2xx status) produces no callback at all.
                if (responseObj != null) {

                    val responseError = responseObj.get("response")
                    if (responseError != null) {
                        val data = responseObj.get("data").asString
                       } else  {
                        // getAsJsonObject returns null when "user" is absent, which selects the
                        // UnknownError branch below.
                        val userJson = responseObj.getAsJsonObject("user")
                        if (userJson != null){
                            val user = User(userJson)
                            val token = responseObj.getAsJsonObject("token")
                            user.setToken(token)
                            output?.remoteLoginCompletedWithUser(user)
                        }else{
                            output?.remoteLoginFailedWithError(Error(HiWayApplication.appContext!!.getString(R.string.UnknownError)))
                        }
                    }
                }
            }
        })
    }




}
