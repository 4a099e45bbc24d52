package media.hiway.snaitechtv.BaseActivity

import android.content.Intent

/**
 *
 * <h1>OnActivityResult listener</h1>
 * Interface for classes that have to respond to BaseActivity's
 * onActivityResult
 *
 */
interface BaseOnActivityResult {
    /**
     * data is null when the finished activity returned no Intent.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
