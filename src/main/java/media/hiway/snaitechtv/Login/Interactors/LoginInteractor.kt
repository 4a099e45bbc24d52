/*
 * Connects the login screen's output to a remote interactor. Login, password recovery, logout and
 * device registration requests go to remoteInteractor. The remote side reports results back
 * through the RemoteInteractorOutput methods. Those methods update the shared local user store
 * first, then notify output. Output is nullable and cleared by unregister, so every notification
 * goes through a safe call and is silently dropped once it is cleared.
 */
package media.hiway.snaitechtv.Login.Interactors

import android.util.Log

import java.util.Date

import media.hiway.snaitechi.Login.Interactors.SingletonTimer
import media.hiway.snaitechtv.BaseActivity.HiWayApplication
import media.hiway.snaitechtv.Login.LoginContracts
import media.hiway.snaitechtv.Models.User
import media.hiway.snaitechtv.R

open class LoginInteractor(open var output: LoginContracts.InteractorOutput?) : LoginContracts.Interactor, LoginContracts.RemoteInteractorOutput, LoginContracts.SocialLoginInteractorOutput {

    private val TAG = "LoginInteractor"
    var singletonTimer:SingletonTimer?=null

    override fun unregister() {
        // After this, remote callbacks still change local storage but no longer reach any
        // listener.
        this.output=null
    }
    /**
     * The remote interactor is built with this instance as its callback target, so its results
     * arrive in the override methods below.
     */
    var remoteInteractor :LoginContracts.RemoteInteractor?=LoginRemoteInteractor(this)
    var localDataManager:LoginContracts.UserLocalDataManagerInteractor = UserLocalDataManager.instance

    override fun standardLoginWithMail(mail: String, password: String?) {
        remoteInteractor?.standardLoginWithMail(mail,password)
    }

    override fun recoveryPasswordFromMail(mail: String) {
        remoteInteractor?.recoveryPassword(mail)
    }

    override fun standardLogout() {
        // Logout reaches the server only when a connected user is stored; otherwise nothing is
        // sent and no callback follows.
        var user = localDataManager.findConnectedUser()
        Log.i(TAG,"standardLogout $user")
        if (user != null)
            remoteInteractor?.logoutUser(user)
    }
    var forceAutoReconnect :Boolean=true

    private val LENGTH_CODE = 6
    override fun createQRCode(): String {
        // A stored code is reused, so repeated calls return the same value. A new code of
        // LENGTH_CODE (6) characters is generated and saved only the first time.
        var qrCode = localDataManager.findQRCode()
        Log.i(TAG, "qrcode $qrCode")
        if (qrCode == null) {

            qrCode = UserLocalDataManager.randomCode(LENGTH_CODE)
            localDataManager.saveLocalQRCode(qrCode)

        }
        return qrCode
    }

    override fun registerDevice(code: String) {
        remoteInteractor?.registerDevice(code)
    }

    override fun remoteLoginCompletedWithUser(user: User) {
        // The timestamp is set before saving so the stored user records when it connected.
        user.lastConnection = Date()

        localDataManager.saveLocalUser(user)
        this.output?.userLogged(user)
        forceAutoReconnect=true

    }

    override fun remoteLoginFailedWithError(error: Error?) {
        if (error == null) {
            output?.userLoginFailedWithMessage(HiWayApplication.appContext!!.getString(R.string.UnknownError))
        } else {

            // Matching ignores case, so "wrong login" or "USER NOT FOUND" both map to the
            // signinFailedWrongLogin text. Any other message is passed on as its localized
            // message.
            if (error.message!!.equals("WRONG LOGIN", ignoreCase = true) || error.message!!.equals("User not found", ignoreCase = true)) {
                output?.userLoginFailedWithMessage(HiWayApplication.appContext!!.getString(R.string.signinFailedWrongLogin))

            } else {
                output?.userLoginFailedWithMessage(error.localizedMessage!!)

            }
        }
    }

    override fun remoteLogoutFailedWithError(error: Error?) {
        if (error == null) {
            output?.userLogoutFailedWithMessage(HiWayApplication.appContext!!.getString(R.string.UnknownError))
        } else {

            // Logout failures use the same mapping, including the sign-in failure string.
            if (error.message!!.equals("WRONG LOGIN", ignoreCase = true) || error.message!!.equals("User not found", ignoreCase = true)) {
                output?.userLogoutFailedWithMessage(HiWayApplication.appContext!!.getString(R.string.signinFailedWrongLogin))

            } else {
                output?.userLogoutFailedWithMessage(error.localizedMessage!!)

            }
        }
    }



    /**
     * A null error is reported through the login-failed callback. A non-null error is logged and
     * reported as a recovery error.
     */
    override fun remoteRecoveryFailedWithError(error: Error?) {
        if (error == null) {
            output?.userLoginFailedWithMessage(HiWayApplication.appContext!!.getString(R.string.UnknownError))
        } else {

            Log.i(TAG, "error $error")
            output?.errorRecoveringPassword(error)
        }
    }

    override fun userDisconnectedFromServer() {
        // The stored user is removed before the output is sent back to login, passing null as the
        // argument.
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
        Log.d(TAG, "error remoteLogout() | remove deleteLocaluser() ")

        // The local user is cleared before reporting, so later findConnectedUser lookups see no
        // user.
        localDataManager?.deleteLocalUser()

        output?.userNotLogged()
    }

    override fun remoteRecoveryCompletedSuccessfully() {
        this.output?.passwordRecovered()
    }

    override fun stopDeviceTimer() {
        Log.i(TAG, "stopDeviceTimer() start checkDeviceTimer $singletonTimer" + " | " + singletonTimer?.timer)
        // This does nothing until singletonTimer has been assigned, and nothing in this class
        // assigns it.
        singletonTimer?.stopTimer()
        Log.i(TAG, "stopDeviceTimer() checkDeviceTimer $singletonTimer")
    }
}
