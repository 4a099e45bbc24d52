/*
 * Declares the roles of the LLHls screen as nested interfaces. Requests go from Presenter to
 * Interactor to RemoteDataManager, and results come back through
 * RemoteDataManagerOutput.foundStreams, then InteractorOutput.foundPage, to the View.
 */
package media.hiway.snaitechtv.LLHls

import android.content.Context

import media.hiway.snaitechtv.BaseActivity.BaseContracts
import media.hiway.snaitechtv.Commons.DispatchQueue
import media.hiway.snaitechtv.Models.Stream
import media.hiway.snaitechtv.Models.StreamsViewModel

object LLHlsContracts {

    interface View : BaseContracts.View {
        fun showLoadingData(isLoading: Boolean)
        fun showPage(streamsViewModel: StreamsViewModel)
    }

    interface Presenter : BaseContracts.Presenter {
        var view: View?
        fun loadData()
        /**
         * Returns nothing; the presenter answers by calling View.showLoadingData.
         */
        fun isLoadingData()
        fun refreshHome()
    }

    interface InteractorOutput : BaseContracts.InteractorOutput {
        fun foundPage(streamsViewModel: StreamsViewModel)
        fun refreshingData()
    }

    interface Interactor : BaseContracts.Interactor {
        var context: Context?
        fun retrieveData()
        fun refreshHomeInteractor()
    }

    interface Router : BaseContracts.Router

    /**
     * The local and remote managers inherit unregister through BaseContracts.Interactor.
     */
    interface LocalDataManager : BaseContracts.Interactor {
        fun retrieveLocalStreams(): StreamsViewModel
        fun saveStreams(streams: Collection<Stream>)
        fun cleanStreams()
    }

    interface RemoteDataManager : BaseContracts.Interactor {
        /**
         * dispatch may be null; when given, it is entered and left around the request.
         */
        fun findStreamsRemote(dispatch: DispatchQueue?)
    }

    interface RemoteDataManagerOutput : BaseContracts.InteractorOutput {
        fun foundStreams(streams: Collection<Stream>)
    }

}
