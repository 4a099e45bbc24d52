/*
 * Connects the main screen to the user-state lookup. handleUserState asks the interactor to find
 * the user. The interactor's callbacks send a user who is not logged in, or whose login failed, to
 * the login screen through the router. The router exists only after onCreate, and onDestroy
 * releases the view, interactor and router.
 */
package media.hiway.snaitechtv.MainModule

import android.app.Activity
import android.os.Bundle

import media.hiway.snaitechtv.Login.LoginContracts
import media.hiway.snaitechtv.Models.User

class MainPresenter(view: MainContracts.View?) : MainContracts.Presenter, LoginContracts.InteractorOutput {

    var view: MainContracts.View? = view
    var interactor: MainContracts.Interactor? = MainInteractor(this, view?.getActivityContext())
    var router: MainContracts.Router? = null

    override fun onCreate(bundle: Bundle?){
        super.onCreate(bundle)
        // The router is created only when the view's context is an Activity. Otherwise onCreate
        // returns early and router stays null, so later navigation calls do nothing.
        router = MainRouter(this.view?.getActivityContext() as? Activity ?: return)
    }

    override fun onDestroy() {
        this.view = null
        interactor?.unregister()
        interactor = null
        router?.unregister()
        router = null
    }

    override fun handleUserState() {
        this.interactor?.findUser()
    }

    override fun errorRecoveringPassword(message: Error?) {
    }

    override fun passwordRecovered() {
    }

    override fun userLogged(user: User) {
    }

    override fun userNotLogged() {
        this.router?.presentLoginView(null)
    }

    override fun userLoginFailedWithMessage(error: String) {
    }

    override fun userLogoutFailedWithMessage(error: String) {
    }

    override fun userLoginFailedGoToLogin(error: String?) {
        this.router?.presentLoginView(error)
    }

}
