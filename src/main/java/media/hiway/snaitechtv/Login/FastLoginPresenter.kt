/*
 * Connects the login view to its interactor and router. It is built with the view and creates its
 * own interactor. onCreate makes the router from the view's Activity and reads the extras.
 * showQRCode gets a code from the interactor, registers the device with it and hands the same code
 * to the view. onPause stops the device timer, a later onResume runs showQRCode again, and
 * onDestroy stops the timer and releases all references.
 */
package media.hiway.snaitechtv.Login

import android.app.Activity
import android.os.Bundle
import android.util.Log

import media.hiway.snaitechtv.Login.Interactors.FastLoginInteractor
import media.hiway.snaitechtv.Models.User

open class FastLoginPresenter(override var view: LoginContracts.View?): LoginContracts.Presenter, LoginContracts.InteractorOutput {
    /**
     * The presenter passes itself as the output, so results come back through the InteractorOutput
     * methods below.
     */
    override var interactor: LoginContracts.Interactor? = FastLoginInteractor(this)
    override var router: LoginContracts.Router? = null
    var isFirstTime = false
    private var loginSocialError: String? = ""
    private val TAG = "LoginPresenter"
    /**
     * Set by onPause; the first onResume after onCreate skips the QR setup because the activity
     * already ran showQRCode.
     */
    private var paused = false

    override fun onResume() {
        super.onResume()
        // Polling stopped in onPause starts again, with the same stored code.
        if (paused) showQRCode()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Without an Activity context the method returns here, so the router stays null and the
        // extras are not read.
        val activity = view?.getActivityContext() as? Activity ?: return
        router = LoginRouter(activity)

        bundle?.let {
            //region firstTime/error
            isFirstTime = it.getBoolean("firstTime", false)
            loginSocialError = it.getString("error", "")
                // Any non-empty error extra shows the same fixed message; the extra's own text is
                // not shown.
                if (loginSocialError != "") {
                    view?.showErrorDialog("Social Login Failed")
                }
            //endregion
        }
    }

    override fun onDestroy() {
        Log.i(TAG, "onDestroy() checkDeviceTimer | ${view?.javaClass} | compare = ${FastLoginActivity::class != view?.javaClass}")
        // Stopped before the interactor reference is dropped, since nothing could reach the timer
        // afterwards.
        interactor?.stopDeviceTimer()

        view = null
        interactor?.unregister()
        interactor = null
        router?.unregister()
        router = null
    }

    override fun onPause() {
        super.onPause()

        // onResume registers the device and starts polling again through showQRCode, which the
        // activity first calls in onCreate.
        paused = true
        interactor?.stopDeviceTimer()
    }

    override fun validateForm(email: String, password: String): Boolean {
        // Both fields need at least three characters: ab with secret fails, while abc with 123
        // passes.
        val emailValid = email.length >= 3
        val passValid = password.length >= 3
        return emailValid && passValid
    }

    override fun loginUserWith(mail: String, password: String) {
        val emailValid = mail.length >= 3
        val passValid = password.length >= 3

        Log.i("email", emailValid.toString())
        Log.i("Password", passValid.toString())

        // Only a valid form opens the loading dialog and starts the login, so a rejected form
        // never leaves a dialog open.
        if (validateForm(mail, password)) {
            view?.showGettingUser()
            interactor?.standardLoginWithMail(mail, password)
        }
    }

    override fun logout() {
        interactor?.standardLogout()
    }

    override fun presentResetPasswordView() {
        router?.presentRecoveryPasswordView()
    }

    override fun presentFastLoginView() {
        router?.presentFastLoginView(null)
    }

    override fun presentLoginView() {
        router?.presentLoginView(null)
    }

    override fun showQRCode() {
        val qr = interactor?.createQRCode()
        Log.i(TAG, "showQRCode(${qr})")
        // The code the device is registered with is exactly the one the view draws.
        interactor?.registerDevice(qr!!)
        view?.showQRCode(qr!!)
    }

    override fun recoveryPassword(email: String) {
        interactor?.recoveryPasswordFromMail(email)
    }

    override fun skipUserLogin() {}
    override fun passwordRecovered() {
        view?.getActivityContext()?.resources
    }
    override fun errorRecoveringPassword(error: Error?) {}

    override fun userLogged(user: User) {
        // Successful login leaves for home; with a null router the call does nothing.
        router?.presentHome()
    }


    override fun userNotLogged() {
        router?.presentLoginView(null)
    }

    override fun userLoginFailedWithMessage(error: String) {
        view?.showUserFailedToAuth(error)
    }

    override fun userLoginFailedGoToLogin(error: String?) {
        router?.presentLoginView(error)
    }

    override fun userLogoutFailedWithMessage(error: String) {
        view?.showUserFailedToAuth(error)
    }
}
