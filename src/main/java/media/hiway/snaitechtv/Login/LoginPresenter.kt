/*
 * Presents the login screens. It creates a LoginInteractor with itself as output, builds a
 * LoginRouter in onCreate from the view's activity, and checks mail and password lengths before
 * asking the interactor to log in. Interactor results arrive through the InteractorOutput methods,
 * which turn them into view messages or router navigation. onDestroy unregisters and nulls the
 * interactor and router and drops the view, so later callbacks and actions do nothing.
 */
package media.hiway.snaitechtv.Login

import android.app.Activity
import android.os.Bundle
import android.util.Log

import media.hiway.snaitechtv.Login.Interactors.LoginInteractor
import media.hiway.snaitechtv.Models.User

class LoginPresenter(view: LoginContracts.View?) : LoginContracts.Presenter, LoginContracts.InteractorOutput {
    override var view: LoginContracts.View? = view
    /**
     * The interactor reports back through this presenter's InteractorOutput methods.
     */
    override var interactor: LoginContracts.Interactor? = LoginInteractor(this)
    override var router: LoginContracts.Router? = null
    var isFirstTime = false

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(data: Bundle?) {
        super.onCreate(data)
        var context = view?.getActivityContext()
        var activity = if (context is Activity) context else null
        // If the context is not an Activity, no router is made and firstTime stays false, so every
        // later router call does nothing.
        activity ?: return
        router = LoginRouter(activity)

        // Defaults to false when the key is missing or the bundle is null.
        data?.let { value ->
            isFirstTime = value.getBoolean("firstTime", false)
        }


    }

    override fun onDestroy() {
        view = null
        // unregister runs before the reference is dropped, so the interactor stops calling back
        // into this presenter.
        interactor?.unregister()
        interactor = null
        router?.unregister()
        router = null



    }

    /**
     * Both fields need at least three characters: "ab" fails, while "abc" passes with no check of
     * the format.
     */
    override fun validateForm(email: String, password: String): Boolean {


        var emailFlag = if (email.length >= 3) true else false
        var passwordFlag = if (password.length >= 3) true else false


        if (emailFlag && passwordFlag) {
            return true
        } else {
            return false
        }
    }


    override fun loginUserWith(mail: String, password: String) {

        var passedMail = mail.length >= 3
        var passedPass = password.length >= 3

        Log.i("email", passedMail.toString())
        Log.i("Password", passedPass.toString())

        // The login request is sent only after validation passes; otherwise nothing is shown or
        // sent.
        if (validateForm(mail, password)) {
            view?.showGettingUser()
            interactor?.standardLoginWithMail(mail, password)
        }
    }

    override fun logout() {
        interactor?.standardLogout()
    }

    override fun skipUserLogin() {
        router?.presentHome()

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

    override fun recoveryPassword(email: String) {
        interactor?.recoveryPasswordFromMail(email)
    }

    override fun userLoginFailedWithMessage(error: String) {
        view?.showUserFailedToAuth(error)

    }

    override fun userLogoutFailedWithMessage(error: String) {
        view?.showUserFailedToAuth(error)
    }

    override fun userNotLogged() {
        router?.presentLoginView(null)
    }

    override fun userLogged(user: User) {
        // Any logged-in user leads to home; the user value itself is not used here.
        router?.presentHome()
    }

    override fun userLoginFailedGoToLogin(error: String?) {
        router?.presentLoginView(error)
    }

    override fun passwordRecovered() {
        view?.getActivityContext()?.resources
        // Shows a fixed text, whatever the recovery result.
        view?.showRecoveryPasswordCompleted("RESET PASSWORD SUCCESS")
    }

    override fun errorRecoveringPassword(error: Error?) {
    }

    override fun showQRCode() {
    }

}
