/*
 * Turns the presenter's navigation requests into activity launches from the Activity it holds.
 * presentPlayerFor copies the item's fields into intent extras for the player screen.
 * presentLoginView starts the login screen in a fresh task and finishes the current activity.
 * After unregister, the safe calls skip starting and finishing.
 */
package media.hiway.snaitechtv.HomeV2

import android.app.Activity
import android.content.Intent
import android.util.Log

import com.dalviro.app.Models.ViewModel.ItemWidget

import media.hiway.snaitechtv.LLHls.View.LLHlsActivity
import media.hiway.snaitechtv.Login.FastLoginActivity

class HomeV2Router(override var activity: Activity?) : HomeV2Contracts.Router {

    private val TAG: String = "HomeV2Router"
    override fun unregister() {
        this.activity = null
    }

    override fun presentPlayerFor(itemWidget: ItemWidget) {
        // Any exception while building or starting the intent is printed and swallowed, so the
        // caller is not told the player failed to open.
        try {
            val intent = Intent(activity, LLHlsActivity::class.java)
            Log.i(TAG, "item ${itemWidget} | ${itemWidget.urlAddress}")
            intent.putExtra("title", itemWidget.title)
            intent.putExtra("date", itemWidget.date)
            intent.putExtra("id", itemWidget.id)
            // The subtitle travels under the key "category", and the receiving screen must read
            // that key.
            intent.putExtra("category", itemWidget.subtitle)
            intent.putExtra("description", itemWidget.description)
            intent.putExtra("overtitle", itemWidget.overtitle)
            intent.putExtra("urlAddress", itemWidget.urlAddress)
            intent.putExtra("image", itemWidget.image)
            intent.putExtra("live", itemWidget.live)
            intent.putExtra("id_video", itemWidget.id_video)
            intent.putExtra("ts", itemWidget.ts)
            activity?.startActivity(intent)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun presentLoginView(error: String?) {
        Log.i("MainRouter", "presentLoginView() $error")

        val fastLoginIntent = Intent(activity, FastLoginActivity::class.java)
        // The error text itself is not forwarded; a fixed string is added whenever error is
        // non-null.
        if (error != null) fastLoginIntent.putExtra("error", "social login")
        // NEW_TASK with CLEAR_TASK makes login the root of a fresh task, discarding the existing
        // back stack.
        fastLoginIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity?.startActivity(fastLoginIntent)
        activity?.finish()
    }

}
