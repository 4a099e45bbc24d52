/*
 * Navigates away from the activity it holds. Home and login open as a new task that clears the old
 * one and finish the current activity, while fast login is pushed on top of it. unregister drops
 * the activity reference.
 */
package media.hiway.snaitechtv.Login

import android.app.Activity
import android.content.Intent
import android.util.Log

import media.hiway.snaitechtv.MainModule.MainActivity

class LoginRouter(activity: Activity?) : LoginContracts.Router {
    override var activity: Activity? = activity

    override fun unregister() {
        activity = null
    }

    override fun presentHome() {
        val intent = Intent(activity, MainActivity::class.java)
        // Clearing the task means that back from home cannot return to the login screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity?.startActivity(intent)
        activity?.finish()
    }

    override fun presentRecoveryPasswordView() {

    }

    override fun presentLoginView(error: String?) {
        Log.i("LoginRouter", "presentLoginView() ${error}")

        val intent = Intent(activity, FastLoginActivity::class.java)
        // A non-null error adds an "error" extra with fixed text; the given text only appears in
        // the log.
        error?.let { value ->
            intent.putExtra("error", "social login")
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity?.startActivity(intent)
        activity?.finish()
    }

    override fun presentFastLoginView(error: String?) {
        val intent = Intent(activity, FastLoginActivity::class.java)
        error?.let { value ->
            intent.putExtra("error", "social login")
        }
        // With no flags and no finish, the current activity stays below fast login in the back
        // stack.
        activity?.startActivity(intent)
    }
}
