/*
 * Fetches the home widgets remotely, keeps them in a local cache and reports them to the output.
 * The remote manager calls back into foundRemoteData, and a notify block set on a DispatchQueue in
 * retrieveHome then reads the cache and publishes it only if it is non-empty.
 */
package media.hiway.snaitechtv.HomeV2.Interactors

import android.content.Context
import com.cybelio.supertennix.Models.ViewModel.WidgetViewModel
import com.dalviro.app.Models.ViewModel.Widget
import media.hiway.snaitechtv.Commons.DispatchNotify
import media.hiway.snaitechtv.Commons.DispatchQueue
import media.hiway.snaitechtv.HomeV2.HomeV2Contracts

class HomeV2Interactor(
    var output: HomeV2Contracts.InteractorOutput?
) : HomeV2Contracts.Interactor, HomeV2Contracts.RemoteDataManagerOutput {
    private val TAG: String = "HomeV2Interactor"
    private var context: Context? = null
    var queue: DispatchQueue? = null

    val homeLocalDataManger: HomeV2Contracts.LocalDataManager
    val remoteDataManger: HomeV2Contracts.RemoteDataManager

    override fun getContext(): Context? {
        return context
    }

    override fun setContext(context: Context?) {
        this.context = context
    }

    override fun retrieveHome() {
        // A fresh queue is made on each call, so each request gets its own notify block.
        queue = DispatchQueue()
        remoteDataManger.findHomeWidgets(queue)
        // Once the remote request has completed, publish the cached widgets if any
        queue!!.myDispatchNotify = DispatchNotify {
            val widgetViewModel: WidgetViewModel = homeLocalDataManger.retrieveData()
            if (widgetViewModel.widgets.isNotEmpty()) {
                output?.foundHomePage(widgetViewModel)
            }
        }
    }

    override fun refreshHomeInteractor() {
        homeLocalDataManger.cleanData()
        output?.refreshingHome()
    }

    override fun unregister() {
        output = null
    }

    /**
     * The remote manager gets this instance as its output, which routes its results into
     * foundRemoteData.
     */
    init {
        homeLocalDataManger = HomeV2LocalDataManager()
        remoteDataManger = HomeV2RemoteDataManager(this)
    }

    override fun foundRemoteData(widgets: Collection<Widget>) {
        val currentWidgets: Collection<Widget> = homeLocalDataManger.retrieveData().widgets
        // The cache is replaced only when the contents differ, and it is cleared first so that
        // saveData does not append onto old widgets. For example, a failed fetch sends an empty
        // list, so a non-empty cache is emptied and nothing is published.
        if (widgets != currentWidgets) {
            homeLocalDataManger.cleanData()
            homeLocalDataManger.saveData(widgets)
        }
    }
}
