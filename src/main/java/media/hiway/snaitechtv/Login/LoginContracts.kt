/*
 * Declares the login module's contracts: the view, presenter, interactor and its output, remote
 * and local-data interactors, and router. The presenter drives the view and router and calls the
 * interactor, which replies through InteractorOutput. The remote and local interfaces describe
 * server calls, with their callbacks, and stored QR code and user data.
 */
package media.hiway.snaitechtv.Login

import android.os.Bundle

import media.hiway.snaitechtv.BaseActivity.BaseContracts
import media.hiway.snaitechtv.Models.User

object LoginContracts {
    interface View: BaseContracts.View {
        /**
         * The view holds its presenter; FastLoginActivity sets it when constructed and clears it
         * in onDestroy.
         */
        var presenter: Presenter?
        fun showGettingUser()
        fun showUserFailedToAuth(errorString: String?)
        fun showRecoveryPasswordError(error: String)
        fun showRecoveryPasswordCompleted(succesString: String)
        fun showQRCode(qrcode: String)
    }
    
    interface Presenter : BaseContracts.Presenter{
        var interactor: Interactor?
        var router: Router?
        var view: View?

        fun validateForm(email: String, password: String): Boolean
        fun loginUserWith(mail: String, password: String)
        fun recoveryPassword(email: String)
        fun skipUserLogin()
        fun logout()

        fun showQRCode()
        fun presentLoginView()
        fun presentFastLoginView()
        fun presentResetPasswordView()


        /**
         * These defaults only pass the call to BaseContracts, so an implementer overrides them
         * only to add behaviour.
         */
        override fun onCreate(bundle: Bundle?) {
            super.onCreate(bundle)
        }

        override fun onResume() {
            super.onResume()
        }

        override fun onPause() {
            super.onPause()
        }
    }

    interface Interactor : BaseContracts.Interactor {
        /**
         * Gives the code that the presenter both passes to registerDevice and shows on the view.
         */
        fun createQRCode(): String

        fun standardLoginWithMail(mail: String, password: String?)
        fun recoveryPasswordFromMail(mail: String)
        fun registerDevice(code: String)
        fun standardLogout()
        /**
         * The presenter calls this on pause and on destroy.
         */
        fun stopDeviceTimer()
    }

    /**
     * Adds nothing to the base output interface.
     */
    interface SocialLoginInteractorOutput : BaseContracts.InteractorOutput


    interface InteractorOutput : BaseContracts.InteractorOutput {
        fun userLogged(user: User)
        fun userNotLogged()
        fun userLoginFailedWithMessage(error: String)
        fun passwordRecovered()
        fun errorRecoveringPassword(error: Error?)
        fun userLogoutFailedWithMessage(error: String)
        fun userLoginFailedGoToLogin(error: String?)
    }
    
    interface RemoteInteractor : BaseContracts.Interactor {
        fun refreshUserWithServer(user: User)
        fun standardLoginWithMail(mail: String, password: String?)
        fun recoveryPassword(email: String)
        /**
         * Takes the same code string that registerDevice receives.
         */
        fun checkDevice(code : String)
        fun registerDevice(code: String)
        fun logoutUser(user: User)
    }
    
    /**
     * Results of RemoteInteractor calls, with separate success and failure callbacks for login,
     * recovery, device registration and logout.
     */
    interface RemoteInteractorOutput : BaseContracts.InteractorOutput {
        fun remoteLoginCompletedWithUser(user: User)
        fun remoteLoginFailedWithError(error: Error?)
        fun remoteRecoveryCompletedSuccessfully()
        fun remoteRecoveryFailedWithError(error: Error?)
        fun registeredDevice()
        fun registeredDeviceFailed()
        fun userDisconnectedFromServer()

        fun remoteLogout()
        fun remoteLogoutFailedWithError(error: Error?)
    }
    
    interface UserLocalDataManagerInteractor : BaseContracts.Interactor {
        fun saveLocalQRCode(code: String)
        /**
         * Null when no code is stored.
         */
        fun findQRCode(): String?

        fun saveLocalUser(user: User)
        /**
         * Null when no user is saved.
         */
        fun findConnectedUser(): User?
        fun deleteLocalUser()
    }
    
    interface Router: BaseContracts.Router {

        /**
         * FastLoginPresenter passes null for plain navigation and the error text when a failed
         * login sends the user back to this view.
         */
        fun presentLoginView(error: String?)
        fun presentFastLoginView(error: String?)
        fun presentRecoveryPasswordView()
        fun presentHome()
    }
}
