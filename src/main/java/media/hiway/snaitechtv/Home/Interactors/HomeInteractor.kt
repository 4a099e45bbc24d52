/*
 * Coordinates the home data. retrieveHome starts a remote fetch tied to a new DispatchQueue, and
 * foundStreams appends each reported result to the local cache. The queue's notify block reads
 * that cache and passes it to the output. refreshHomeInteractor empties the cache before asking
 * the output to reload, because saveStreams only appends.
 */
package media.hiway.snaitechtv.Home.Interactors

import android.content.Context
import android.util.Log

import media.hiway.snaitechtv.Commons.DispatchNotify
import media.hiway.snaitechtv.Commons.DispatchQueue
import media.hiway.snaitechtv.Home.HomeContracts
import media.hiway.snaitechtv.Models.Stream

class HomeInteractor(out: HomeContracts.InteractorOutput): HomeContracts.Interactor, HomeContracts.RemoteDataManagerOutput{
    override var context: Context? = null

    /**
     * OUTPUT
     */
    var output: HomeContracts.InteractorOutput? = out

    /**
     * REMOTE DATA MANAGER
     */
    val remoteDataManger : HomeContracts.RemoteDataManager = HomeRemoteDataManager(this)

    /**
     * LOCAL DATA MANAGER
     */
    val homeLocalDataManger : HomeContracts.LocalDataManager = HomeLocalDataManager()

    private val TAG = "HomeInteractor"
    var queue: DispatchQueue? = null


    /**
     * Override Methods
     */
    override fun retrieveHome() {
        queue = DispatchQueue()
        remoteDataManger.findHomeWidgets(queue)

        // Streams are forwarded only when the cache holds at least one, so an empty result, as
        // after a failed request, leaves the presenter in its loading state.
        queue!!.myDispatchNotify = DispatchNotify {
            Log.i("Fatto", "SI")
            val streamViewModel = homeLocalDataManger.retrieveLocalStreams()
            Log.i("Fatto", "SI ${streamViewModel}")

            if(streamViewModel.streams.isNotEmpty()) {
                output?.foundHomePage(streamViewModel)
            }
        }
    }

    override fun refreshHomeInteractor() {
        // Clearing first matters: without it, the reload would append the fetched streams to the
        // old ones, and each stream would appear twice.
        homeLocalDataManger.cleanStreams()
        output?.refreshingHome()
    }

    override fun unregister() {
        output = null
    }

    /**
     * RemoteDataManager Output Methods
     */
    override fun foundStreams(streams: Collection<Stream>) {
        Log.i(TAG, "foundStreams $streams")
        homeLocalDataManger.saveStreams(streams)
    }
}
