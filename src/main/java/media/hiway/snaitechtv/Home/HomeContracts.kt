/*
 * Declares the roles of the home screen and how they call each other. The presenter drives the
 * interactor and the router, and the interactor answers it through InteractorOutput. The remote
 * data manager reports fetched streams through RemoteDataManagerOutput into the local cache, and
 * the interactor sends that cache up to the view as a StreamsViewModel.
 */
package media.hiway.snaitechtv.Home

import android.content.Context

import media.hiway.snaitechtv.BaseActivity.BaseContracts
import media.hiway.snaitechtv.Commons.DispatchQueue
import media.hiway.snaitechtv.Models.Stream
import media.hiway.snaitechtv.Models.StreamsViewModel

object HomeContracts {
    interface View: BaseContracts.View{
        fun showHomePage(streamsViewModel: StreamsViewModel)
        fun showLoadingData(isLoading: Boolean)
    }

    interface Presenter: BaseContracts.Presenter{
        var view : View?
        fun loadData()
        fun isLoadingData()
        fun refreshHome()
        fun showHls()
        fun showLLHls()
    }

    interface Interactor : BaseContracts.Interactor{
        var context : Context?
        fun retrieveHome()
        fun refreshHomeInteractor()
    }

    interface InteractorOutput: BaseContracts.InteractorOutput{
        fun foundHomePage(streamsViewModel: StreamsViewModel)
        fun refreshingHome()
    }

    interface Router: BaseContracts.Router{
        fun presentHls()
        fun presentLLHls()
    }

    /**
     * Both data managers extend the interactor base contract, so each must supply unregister even
     * when it has nothing to release.
     */
    interface LocalDataManager : BaseContracts.Interactor{
        fun retrieveLocalStreams() : StreamsViewModel
        fun saveStreams(streams:Collection<Stream>)
        fun cleanStreams()
    }

    interface RemoteDataManager : BaseContracts.Interactor{
        fun findHomeWidgets(dispatch: DispatchQueue?)
    }

    interface RemoteDataManagerOutput: BaseContracts.InteractorOutput{
        fun foundStreams(streams: Collection<Stream>)
    }
}
