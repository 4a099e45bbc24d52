/*
 * Handles navigation from the main screen: presentLoginView opens the login activity from the held
 * activity, and unregister drops that activity.
 */
package media.hiway.snaitechtv.MainModule

import android.app.Activity
import android.content.Intent
import android.util.Log

import media.hiway.snaitechtv.Login.FastLoginActivity

class MainRouter(activity: Activity?) : MainContracts.Router {

    override var activity: Activity? = activity

    override fun unregister(){
        this.activity = null
    }

    override fun presentLoginView(message: String?) {
        Log.i("MainRouter", "presentLoginView() $message")
            val i = Intent(activity, FastLoginActivity::class.java)
            if (message != null) {
                i.putExtra("error", "social login")
            }
            // These flags start the login activity in a fresh task and clear the existing one.
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // After unregister the activity is null, so nothing is started.
            activity?.startActivity(i)
    }
}
