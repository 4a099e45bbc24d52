/*
 * Links the splash screen's parts: the view holds a presenter, which holds a router, which holds
 * the activity it navigates from.
 */
package media.hiway.snaitechtv.Splash

import android.app.Activity

object SplashContracts {

    interface View {
        var presenter: Presenter?
    }

    interface Presenter {

        var router: Router?

        fun showApp()
    }

    interface Router {
        var activity: Activity?

        fun showApp()
    }
}
