/*
 * Opens the HLS or low-latency HLS player screen from the stored activity, starting each with an
 * explicit Intent; once unregister clears the activity, the startActivity calls are skipped.
 */
package media.hiway.snaitechtv.Home

import android.app.Activity
import android.content.Intent

import media.hiway.snaitechtv.Hls.View.HlsActivity
import media.hiway.snaitechtv.LLHls.View.LLHlsActivity

class HomeRouter(weakActivity:Activity): HomeContracts.Router{
    override var activity: Activity? = weakActivity

    override fun unregister() {
        activity = null
    }

    override fun presentHls() {
        val intent = Intent(activity, HlsActivity::class.java)
        activity?.startActivity(intent)
    }

    override fun presentLLHls() {
        val intent = Intent(activity, LLHlsActivity::class.java)
        activity?.startActivity(intent)
    }
}
