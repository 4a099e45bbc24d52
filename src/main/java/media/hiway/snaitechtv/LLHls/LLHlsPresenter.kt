/*
 * Connects the view to the interactor and tracks whether loading is in progress. loadData starts a
 * fetch, and foundPage clears the flag and shows the page. refreshHome has the interactor clear
 * cached streams and call back refreshingData, which sets the flag and loads again. onCreate needs
 * view set first, because it takes the view's context for the interactor; onDestroy drops both so
 * late results go nowhere.
 */
package media.hiway.snaitechtv.LLHls

import android.app.Activity
import android.os.Bundle

import media.hiway.snaitechtv.LLHls.Interactors.LLHlsInteractor
import media.hiway.snaitechtv.Models.StreamsViewModel

class LLHlsPresenter : LLHlsContracts.Presenter,
    LLHlsContracts.InteractorOutput {

    override var view: LLHlsContracts.View? = null
    var interactor: LLHlsContracts.Interactor? = LLHlsInteractor(this)
    /**
     * Starts true, so a view that asks before the first result sees loading.
     */
    var loadingData = true
    val TAG = "LLHlsPresenter"

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null view or a non-Activity context returns early and leaves the interactor's context
        // null.
        val context = view?.getActivityContext() as? Activity ?: return
        interactor?.context = context
    }

    override fun onDestroy() {
        view = null
        // Unregistering before nulling clears the interactor's own reference back to this
        // presenter.
        interactor?.unregister()
        interactor = null
    }

    override fun loadData() {
        interactor?.retrieveData()
    }

    override fun isLoadingData() {
        view?.showLoadingData(loadingData)
    }

    override fun refreshHome() {
        interactor?.refreshHomeInteractor()
    }

    override fun foundPage(streamsViewModel: StreamsViewModel) {
        loadingData = false
        view?.showLoadingData(loadingData)
        view?.showPage(streamsViewModel)
    }

    override fun refreshingData() {
        loadingData = true
        view?.showLoadingData(loadingData)
        loadData()
    }
}
