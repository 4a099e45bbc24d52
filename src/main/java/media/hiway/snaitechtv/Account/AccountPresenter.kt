/*
 * Drives the account screen. It reads the connected user from the shared local store and pushes it
 * to the view. On logout it notifies observers, deletes the stored user and asks the router for
 * login. The router is only set once onCreate finds an Activity context, so a logout before then
 * navigates nowhere.
 */
package media.hiway.snaitechtv.Account

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import media.hiway.snaitechtv.Commons.NotificationType
import media.hiway.snaitechtv.Commons.ObservableCenter
import media.hiway.snaitechtv.Login.Interactors.UserLocalDataManager
import media.hiway.snaitechtv.Login.LoginContracts
import media.hiway.snaitechtv.Models.User

class AccountPresenter : AccountContracts.Presenter {


    private val TAG: String = "AccountPresenter"
    override var view: AccountContracts.View? = null
    var router: AccountContracts.Router? = null
    val userLocalDataManager: LoginContracts.UserLocalDataManagerInteractor = UserLocalDataManager.instance

    override fun onDestroy() {
        view = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = view?.getActivityContext()

        // Without an Activity context, router stays null and later navigation is skipped.
        if (context is Activity) {
            router = AccountRouter(context)
        } else {
            return
        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }


    override fun performUserLogout(context: Context) {
        Log.i(TAG, "performUserLogout()")
        ObservableCenter.postNotification(context, NotificationType.UserLoggedOut, null)
        userLocalDataManager.deleteLocalUser()
        router?.presentLoginView(null)
    }

    override fun loadData() {
        val user: User? = userLocalDataManager.findConnectedUser()
        Log.i(TAG, "loadData() $user | $view")

        // With no connected user, the view is left untouched.
        if (user != null){
            view?.showUser(user)
        }
    }


}
