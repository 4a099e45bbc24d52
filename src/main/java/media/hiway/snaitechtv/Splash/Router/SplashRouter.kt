/*
 * Chooses the screen that follows the splash. It asks the shared local user store for a connected
 * user, then starts the main screen if one exists or the fast login screen otherwise. In both
 * cases it finishes the splash activity.
 */
package media.hiway.snaitechtv.Splash.Router

import android.app.Activity
import android.content.Intent
import android.util.Log
import media.hiway.snaitechtv.Login.FastLoginActivity
import media.hiway.snaitechtv.Login.Interactors.UserLocalDataManager
import media.hiway.snaitechtv.Login.LoginContracts
import media.hiway.snaitechtv.MainModule.MainActivity
import media.hiway.snaitechtv.Models.User
import media.hiway.snaitechtv.Splash.SplashContracts

class SplashRouter: SplashContracts.Router {

    /**
     * Must be set before showApp is called, because the Intents are built from it and the start
     * and finish calls are skipped while it is null.
     */
    override var activity: Activity? = null

    val userLocalDataManager: LoginContracts.UserLocalDataManagerInteractor = UserLocalDataManager.instance
    var currentUser: User? = null

    override fun showApp() {

        currentUser = userLocalDataManager.findConnectedUser()
        Log.d("TAG", "SplashRouter currentUser() " + currentUser)

        if (currentUser != null) {
            val intent = Intent(activity, MainActivity::class.java)
            activity?.startActivity(intent)
            activity?.finish()

        } else {
            val intent = Intent(activity, FastLoginActivity::class.java)
            activity?.startActivity(intent)
            activity?.finish()
        }
    }
}
