package media.hiway.snaitechtv.BaseActivity

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.Fragment

/**
 * <h1>BaseFragment</h1>
 * This is the base class for all fragments of the project.
 *
 * @property baseActivity BaseActivity Returns a reference to the parent BaseActivity
 * @property mScreenWidth the width of the current screen
 * @property mScreenHeight the height of the current screen
 */
abstract class BaseFragment : Fragment(), BaseContracts.View {
    /**
     * Null whenever baseActivity is null, so callers must not assume a context.
     */
    override fun getActivityContext(): Context? = baseActivity

    override fun showErrorDialog(error: String?) {
        baseActivity?.showErrorDialog(error)
    }

    /**
     * Walks the ContextWrapper chain so a wrapped context still finds the hosting BaseActivity.
     * Null when detached or when no BaseActivity is in the chain.
     */
    val baseActivity: BaseActivity?
        get() {
            var context = context
            while (context is ContextWrapper) {
                if (context is BaseActivity) {
                    return context
                }
                context = context.baseContext
            }
            return null
        }

    /**
     * Only valid while hosted by a BaseActivity; otherwise the !! throws NullPointerException. The
     * same holds for mScreenHeight.
     */
    val mScreenWidth: Int
        get() {
            val windowManager = baseActivity?.windowManager
            val display = windowManager?.defaultDisplay
            return display!!.width
        }

    val mScreenHeight: Int
        get() {
            val windowManager = baseActivity?.windowManager
            val display = windowManager?.defaultDisplay
            return display!!.height
        }


}
