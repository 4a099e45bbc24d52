/*
 * Connects the home screen to the rest of the flow: view requests go to the interactor or the
 * router, and interactor results come back through foundHomePage and refreshingHome. Both of those
 * set the loading flag before they touch the view. The interactor is built with the presenter, but
 * its context and the router are only set once onCreate finds the view's activity, so routing
 * calls made before then do nothing.
 */
package media.hiway.snaitechtv.Home

import android.app.Activity
import android.os.Bundle
import android.util.Log

import media.hiway.snaitechtv.Home.Interactors.HomeInteractor
import media.hiway.snaitechtv.Models.StreamsViewModel

class HomePresenter: HomeContracts.Presenter, HomeContracts.InteractorOutput{
    /**
     * ROUTER
     */
    var router: HomeContracts.Router? = null

    /**
     * VIEW
     */
    override var view: HomeContracts.View? = null

    /**
     * INTERACTOR
     */
    var interactor: HomeContracts.Interactor? = null

    /**
     * LOADING
     */
    var isLoadingData:Boolean = true

    //TAG Class
    val TAG = "HomePresenter"

    init {
        interactor = HomeInteractor(this)
    }

    /**
     * Override Methods
     */

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.i(TAG, "onCreate()")

        // If the view is missing or its context is not an Activity, onCreate stops here and the
        // router stays null, so showHls and showLLHls become no-ops.
        val weakActivity = view?.getActivityContext() as? Activity ?: return

        interactor?.context = weakActivity
        router = HomeRouter(weakActivity)
    }

    override fun onDestroy() {
        // The interactor is unregistered before it is dropped, so that its output link back to
        // this presenter is cleared as well.
        view = null
        interactor?.unregister()
        interactor = null
    }

    /**
     * Vars Methods
     */
    override fun loadData() {
        interactor?.retrieveHome()
    }

    override fun isLoadingData() {
        view?.showLoadingData(isLoadingData)
    }

    override fun refreshHome() {
        interactor?.refreshHomeInteractor()
    }

    /**
     * Router Methods
     */
    override fun showHls() {
        router?.presentHls()
    }

    override fun showLLHls() {
        router?.presentLLHls()
    }

    /**
     * Interactor Methods
     */
    override fun foundHomePage(streamsViewModel: StreamsViewModel) {
        isLoadingData = false
        view?.showLoadingData(isLoadingData)
        view?.showHomePage(streamsViewModel)
    }

    override fun refreshingHome() {
        // A refresh shows the loading state first and then reloads; foundHomePage later sets the
        // flag back to false.
        isLoadingData = true
        view?.showLoadingData(isLoadingData)
        loadData()
    }
}
