/*
 * Declares the interfaces for the HLS streams screen, split into view, presenter, interactor and
 * data-manager roles. The presenter calls the interactor, which answers through InteractorOutput;
 * remote data arrives via RemoteDataManagerOutput.foundStreams, can be saved or read back through
 * LocalDataManager, and ends as a StreamsViewModel handed to View.showPage.
 */
package media.hiway.snaitechtv.Hls

import android.content.Context
import media.hiway.snaitechtv.BaseActivity.BaseContracts
import media.hiway.snaitechtv.Commons.DispatchQueue
import media.hiway.snaitechtv.Models.Stream
import media.hiway.snaitechtv.Models.StreamsViewModel

object HlsContracts {

    interface View : BaseContracts.View{
        fun showPage(streamsViewModel: StreamsViewModel)
        fun showLoadingData(isLoading: Boolean)
    }

    interface Presenter : BaseContracts.Presenter{
        fun loadData()
        /**
         * Returns nothing; HlsPresenter answers by pushing its flag to View.showLoadingData.
         */
        fun isLoadingData()
        fun refreshHome()
        var view: View?
    }

    interface Interactor : BaseContracts.Interactor{
        fun retrieveData()
        fun refreshHomeInteractor()
        var context : Context?
    }

    interface InteractorOutput : BaseContracts.InteractorOutput{
        fun foundPage( streamsViewModel: StreamsViewModel )
        fun refreshingData()
    }

    interface RemoteDataManager : BaseContracts.Interactor{
        fun findStreamsRemote(dispatch: DispatchQueue?)
    }

    interface LocalDataManager : BaseContracts.Interactor{
        fun saveStreams(streams: Collection<Stream>)
        fun cleanStreams()
        fun retrieveLocalStreams(): StreamsViewModel?
    }

    interface RemoteDataManagerOutput : BaseContracts.InteractorOutput{
        fun foundStreams( streams: Collection<Stream> )
    }

    interface Router : BaseContracts.Router{

    }

}
