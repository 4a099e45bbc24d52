/*
 * Presenter for the HLS streams screen: forwards view requests to an HlsInteractor and turns its
 * callbacks into view updates. A loading flag starts true, is cleared when a page arrives and set
 * again on refresh. The interactor gets its context only in onCreate, and onDestroy drops view and
 * interactor so later calls do nothing.
 */
package media.hiway.snaitechtv.Hls

import android.app.Activity
import android.os.Bundle
import media.hiway.snaitechtv.Hls.Interactors.HlsInteractor
import media.hiway.snaitechtv.Models.StreamsViewModel

class HlsPresenter : HlsContracts.Presenter , HlsContracts.InteractorOutput {
    override var view: HlsContracts.View? = null

    var interactor: HlsContracts.Interactor? = HlsInteractor(this)

    val TAG = HlsPresenter::class.java.simpleName

    var isLoadingData = true

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only an Activity context is passed on; otherwise the interactor's context stays unset.
        val activity = view?.getActivityContext() as? Activity
        activity?.run {
            interactor?.context = this
        }
    }

    override fun onDestroy() {
        view = null
        interactor?.unregister()
        interactor = null
    }

    override fun loadData() {
        interactor?.retrieveData()
    }

    override fun isLoadingData() {
        view?.showLoadingData(isLoadingData)
    }

    override fun refreshHome() {
        interactor?.refreshHomeInteractor()
    }

    override fun foundPage(streamsViewModel: StreamsViewModel) {
        isLoadingData = false
        view?.showLoadingData(isLoadingData)
        view?.showPage(streamsViewModel)
    }

    override fun refreshingData() {
        isLoadingData = true
        view?.showLoadingData(isLoadingData)
        loadData()
    }

}
