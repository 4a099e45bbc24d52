package media.hiway.snaitechtv.BaseActivity

import android.app.Activity
import android.content.Context
import android.os.Bundle

/**
 * The roles every module's contracts build on: view, presenter, interactor with its output, and
 * router.
 */
object BaseContracts {

    interface View {
        fun getActivityContext(): Context?
        fun showErrorDialog(error: String?)
    }

    interface Presenter {
        fun onCreate(bundle: Bundle? = null) {}
        fun onResume() {}
        fun onPause() {}
        fun onDestroy()
    }

    interface Interactor {
        fun unregister()
    }

    interface InteractorOutput

    interface Router {
        var activity: Activity?
        fun unregister()
    }
}
