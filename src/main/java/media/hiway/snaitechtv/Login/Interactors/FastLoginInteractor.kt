/*
 * Runs the fast, code-based login. It returns a stored six-character code or creates and saves a
 * new one, registers that code with the remote interactor, and while the code is set it hands a
 * callback to the shared SingletonTimer that calls checkDevice with the code. Mail login, password
 * recovery and logout are also forwarded to the remote interactor, whose results come back through
 * the RemoteInteractorOutput methods here. Those methods save or delete the local user and call
 * output. Checking stops once CHECK_MINUTES have passed since the time reported by the timer, when
 * the code is cleared, or after a login completes. Once unregister has run, output is null and
 * results are dropped.
 */
package media.hiway.snaitechtv.Login.Interactors

import android.util.Log

import java.util.Date

import media.hiway.snaitechi.Login.Interactors.SingletonTimer
import media.hiway.snaitechtv.BaseActivity.HiWayApplication
import media.hiway.snaitechtv.Login.LoginContracts
import media.hiway.snaitechtv.Models.User
import media.hiway.snaitechtv.R

class FastLoginInteractor(output: LoginContracts.InteractorOutput?) : LoginContracts.Interactor, LoginContracts.RemoteInteractorOutput,
    LoginContracts.SocialLoginInteractorOutput {

    private val TAG = "FastLoginInteractor"
    var output: LoginContracts.InteractorOutput? = output
    /**
     * Built with this object as its output, so remote results arrive in the RemoteInteractorOutput
     * methods below.
     */
    var remoteInteractor: LoginContracts.RemoteInteractor? = LoginRemoteInteractor(this)
    var localDataManager: LoginContracts.UserLocalDataManagerInteractor = UserLocalDataManager.instance
    /**
     * Set to false after a completed remote login; nothing else in this class reads it.
     */
    var forceAutoReconnect: Boolean = true
    /**
     * Length passed to randomCode when no QR code is stored yet.
     */
    private val LENGTH_CODE = 6

    // Setting a code starts the periodic device check; clearing it stops the timer
    private var myCode: String? = null
        set(value) {
            // The field is stored before the timer starts, so the callback reads the new code when
            // it runs.
            field = value
            if (value == null) {
                stopDeviceTimer()
            } else {
                // The shared timer instance is fetched only on the first non-null code; later
                // codes reuse it.
                if (singletonTimer == null) {
                    singletonTimer = SingletonTimer.instance
                }
                singletonTimer?.startTimer {
                    performCheckDeviceSession()
                }


            }
        }
    /**
     * Compared with whole minutes of elapsed time: 9 min 59 s still checks, and 10 min stops.
     */
    private val CHECK_MINUTES = 10
    var singletonTimer: SingletonTimer? = null


    /* Interactor */
    override fun unregister() {
        output = null
    }

    override fun standardLoginWithMail(mail: String, password: String?) {
        remoteInteractor?.standardLoginWithMail(mail, password)
    }

    override fun recoveryPasswordFromMail(mail: String) {
        remoteInteractor?.recoveryPassword(mail)
    }

    override fun standardLogout() {
        val user = localDataManager.findConnectedUser()
        Log.i("LoginInteractor", "standardLogout ${user}")
        user?.let { value ->
            remoteInteractor?.logoutUser(value)
        }
    }

    /**
     * A stored code is reused as it is. Otherwise a new one is generated and saved, so later calls
     * return the same code.
     */
    override fun createQRCode() : String {
        var code = localDataManager.findQRCode()
        Log.i(TAG, "qrcode ${code}")

        if(code == null){
            code = UserLocalDataManager.randomCode(LENGTH_CODE)
            localDataManager.saveLocalQRCode(code)
        }

        return code
    }

    /**
     * Setting myCode starts the timer before the remote registration is sent.
     */
    override fun registerDevice(code:String) {
        myCode = code


        remoteInteractor?.registerDevice(code)

    }

    /* RemoteInteractorOutput */

    override fun remoteLoginCompletedWithUser(user: User) {
        // The connection time is stamped before saving, so the stored user carries it.
        user.lastConnection = Date()
        localDataManager.saveLocalUser(user)
        output?.userLogged(user)
        forceAutoReconnect = false
        // Stopping the timer runs after output has been told of the login, and any exception here
        // is only logged.
        try {
            stopDeviceTimer()
        }catch (e:Exception) {
            Log.e(TAG, "e ${e}")
        }

    }

    /**
     * A null error reports the generic localized message. A wrong login or unknown user, matched
     * ignoring case, reports the wrong-login text and the rest are forwarded. A non-null error must
     * carry a message or !! throws.
     */
    override fun remoteLoginFailedWithError(error: Error?) {

        if (error == null) {
            output?.userLoginFailedWithMessage(HiWayApplication.appContext!!.getString(R.string.UnknownError))
        } else {
            when {
                error.message!!.equals("WRONG LOGIN", true) || error.message!!.equals("User not found", true) ->
                    output?.userLoginFailedWithMessage(HiWayApplication.appContext!!.getString(R.string.signinFailedWrongLogin))
                else -> {
                    output?.userLoginFailedWithMessage(error.localizedMessage!!)
                }
            }
        }
    }

    /**
     * A null error reports the generic message. Wrong login, unknown user and the social-password
     * message are ignored, matched ignoring case, and other errors are forwarded.
     */
    override fun remoteLogoutFailedWithError(error: Error?) {
        if (error == null) {
            output?.userLogoutFailedWithMessage(HiWayApplication.appContext!!.getString(R.string.UnknownError))
        } else {
            when {
                error.message!!.equals("WRONG LOGIN", true) -> return
                error.message!!.equals("User not found", true) -> return
                error.message!!.equals("Password not set, login with your social network", true) -> return
                else -> {
                    output?.userLogoutFailedWithMessage(error.localizedMessage!!)
                }
            }
        }
    }

    /**
     * A null error reports the generic message as a login failure; other recovery errors are
     * logged and passed on as a recovery error.
     */
    override fun remoteRecoveryFailedWithError(error: Error?) {
        if (error == null) {
            output?.userLoginFailedWithMessage(HiWayApplication.appContext!!.getString(R.string.UnknownError))
        } else {
            Log.i(TAG, "error ${error}")
            output?.errorRecoveringPassword(error)
        }
    }


    override fun userDisconnectedFromServer() {
        // The local user is deleted before the presenter is sent back to login with no error text.
        localDataManager.deleteLocalUser()
        output?.userLoginFailedGoToLogin(null)

    }

    override fun registeredDevice() {
        Log.i(TAG, "registeredDevice")
    }

    override fun registeredDeviceFailed() {
        output?.userNotLogged()
    }

    override fun remoteLogout() {
        output?.userNotLogged()
    }

    override fun remoteRecoveryCompletedSuccessfully() {
    }

    /**
     * Runs on each timer callback. It checks the device only while a code is set and the time
     * window is still open.
     */
    fun performCheckDeviceSession() {
        Log.i(TAG, "perform performCheckDeviceSession ???")

        // A local copy lets the null check smart-cast the value of the mutable property.
        val code = myCode
        if (code != null) {


            val timeNow = Date().time
            val timeIn = singletonTimer?.getTime()
            // Requires singletonTimer and its time to be non-null, or !! throws. Integer division
            // gives whole minutes: if getTime is 600000 ms ago, diffSec is 600 and min is 10.
            val diffMs = timeNow - timeIn!!
            val diffSec = diffMs / 1000
            val min = diffSec / 60
            Log.i(TAG, "min ${min} | diffMs ${diffMs} | diffSec ${diffSec} | checkDeviceTimer ${singletonTimer}")
            // The timer stops once its timer field is null or min reaches CHECK_MINUTES. Otherwise
            // one checkDevice is sent on this callback.
            if (singletonTimer?.timer == null || min >= CHECK_MINUTES) {
                stopDeviceTimer()
            } else {
                remoteInteractor?.checkDevice(code)
            }
        } else {
            stopDeviceTimer()
        }
    }

    /**
     * Does nothing when no timer instance has been fetched yet.
     */
    override fun stopDeviceTimer() {
        Log.i(TAG, "stopDeviceTimer() start checkDeviceTimer ${singletonTimer}. | ${singletonTimer?.timer}")
        singletonTimer?.stopTimer()
        Log.i(TAG, "stopDeviceTimer() checkDeviceTimer ${singletonTimer}")
    }


}
