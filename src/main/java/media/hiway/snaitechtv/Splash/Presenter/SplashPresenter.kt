/*
 * Forwards the splash view's request to open the app to its router, and does nothing while the
 * router is null.
 */
package media.hiway.snaitechtv.Splash.Presenter

import media.hiway.snaitechtv.Splash.Router.SplashRouter
import media.hiway.snaitechtv.Splash.SplashContracts

class SplashPresenter : SplashContracts.Presenter{

    override var router: SplashContracts.Router? = SplashRouter()

    override fun showApp() {
        router?.showApp()
    }
}
