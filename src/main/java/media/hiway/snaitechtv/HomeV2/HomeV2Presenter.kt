/*
 * Coordinates the home screen. View requests are forwarded to the interactor, router or main
 * interactor, and results come back through the InteractorOutput and login callbacks. The
 * isLoadingData flag starts true, is cleared when a page arrives and is set again on refresh, and
 * every change is pushed to the view. onCreate must run after the view is attached, because it
 * takes the Activity from the view. If no Activity is found, router and mainInteractor stay null,
 * and navigation and user checks silently do nothing.
 */
package media.hiway.snaitechtv.HomeV2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log

import com.cybelio.supertennix.Models.ViewModel.WidgetViewModel
import com.dalviro.app.Models.ViewModel.ItemWidget

import media.hiway.snaitechtv.Commons.NotificationType
import media.hiway.snaitechtv.Commons.ObservableCenter
import media.hiway.snaitechtv.HomeV2.Interactors.HomeV2Interactor
import media.hiway.snaitechtv.Login.Interactors.UserLocalDataManager
import media.hiway.snaitechtv.Login.LoginContracts
import media.hiway.snaitechtv.MainModule.MainContracts
import media.hiway.snaitechtv.MainModule.MainInteractor
import media.hiway.snaitechtv.Models.User

class HomeV2Presenter : HomeV2Contracts.Presenter,
                        HomeV2Contracts.InteractorOutput,
                        LoginContracts.InteractorOutput {

    override var view: HomeV2Contracts.View? = null
    var router: HomeV2Contracts.Router? = null
    /**
     * Built with this presenter as its output before any context exists; onCreate supplies the
     * Activity later.
     */
    var interactor: HomeV2Contracts.Interactor? = HomeV2Interactor(this)
    /**
     * Starts true so a view that asks before the first page arrives shows loading.
     */
    var isLoadingData: Boolean = true
    val userLocalDataManager: LoginContracts.UserLocalDataManagerInteractor = UserLocalDataManager.instance

    var mainInteractor: MainContracts.Interactor? = null

    val TAG = "HomePresenter"


    override fun onDestroy() {
        this.view = null
        // Unregisters before dropping the reference; afterwards loadData and refreshHome do
        // nothing.
        this.interactor?.unregister()
        this.interactor = null
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        Log.i(TAG, "onCreate()")
        // If the view is null or its context is not an Activity, nothing below runs.
        val activity = view?.getActivityContext() as? Activity ?: return

        this.interactor?.setContext(activity)
        mainInteractor = MainInteractor(this, activity)
        this.router = HomeV2Router(activity)
    }


    override fun handleUserState() {
        Log.d(TAG, "handleUserState() refresh $mainInteractor")
        mainInteractor?.findUser()
    }

    override fun loadData() {
        this.interactor?.retrieveHome()
    }

    override fun isLoadingData() {
        this.view?.showLoadingData(this.isLoadingData)
    }

    override fun refreshHome() {
        this.interactor?.refreshHomeInteractor()
    }

    override fun loadVideoInfo(itemWidget: ItemWidget) {
        this.router?.presentPlayerFor(itemWidget)
    }

    //Interactor Output
    override fun foundHomePage(widgetViewModel: WidgetViewModel) {
        Log.i(TAG, "foundHomePage ${widgetViewModel}")
        // The page is shown before the flag is cleared, so loading hides only once content is in
        // place.
        this.view?.showHomePage(widgetViewModel)
        this.isLoadingData = false
        this.view?.showLoadingData(this.isLoadingData)
    }

    override fun refreshingHome() {
        // Sets loading and reloads through loadData; the next foundHomePage clears the flag.
        this.isLoadingData = true
        this.view?.showLoadingData(this.isLoadingData)
        loadData()
    }

    override fun userLogged(user: User) {
    }

    override fun userNotLogged() {
        Log.d(TAG, "userNotLogged()")

        // Passes null, so the router adds no error extra on this path.
        router?.presentLoginView(null)
    }

    override fun userLoginFailedWithMessage(error: String) {
    }

    override fun userLoginFailedGoToLogin(error: String?) {
        // The error text is ignored and null is passed, the same as userNotLogged.
        router?.presentLoginView(null)
    }

    override fun errorRecoveringPassword(error: Error?) {
    }

    override fun passwordRecovered() {
    }

    override fun userLogoutFailedWithMessage(error: String) {
    }

    override fun performUserLogout(context: Context) {
        Log.i(TAG, "performUserLogout()")
        // Posts the logout notification before deleting the local user; presentLoginView then
        // finishes this activity.
        ObservableCenter.postNotification(context, NotificationType.UserLoggedOut, null)
        userLocalDataManager.deleteLocalUser()
        router?.presentLoginView(null)
    }


}
