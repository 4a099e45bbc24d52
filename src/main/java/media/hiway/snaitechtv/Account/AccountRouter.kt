/*
 * Opens the login activity from the account screen through the held activity, which unregister
 * drops.
 */
package media.hiway.snaitechtv.Account

import android.app.Activity
import android.content.Intent
import media.hiway.snaitechtv.Login.FastLoginActivity

class AccountRouter(activity: Activity?) : AccountContracts.Router {

    override var activity: Activity? = null

    init {
        this.activity = activity

    }

    override fun unregister() {
        activity = null
    }

    override fun presentLoginView(error : String?) {
        val intent = Intent(activity, FastLoginActivity::class.java)
        if (error != null){
            // Any non-null error adds the same fixed extra text, not the message it was given.
            intent.putExtra("error", "social login")
        }
        // NEW_TASK with CLEAR_TASK clears the existing task, so back cannot return here.
        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity?.startActivity(intent)
    }
}
