/*
 * Sits between the presenter and the data managers. retrieveData asks the remote manager to fetch,
 * and the remote manager answers through foundStreams, which wraps the streams in a new
 * StreamsViewModel and passes it to the output. A refresh clears the local streams and notifies
 * the output, which starts loading again. After unregister nulls the output, later results are
 * dropped.
 */
package media.hiway.snaitechtv.LLHls.Interactors

import android.content.Context
import android.util.Log

import media.hiway.snaitechtv.Commons.DispatchQueue
import media.hiway.snaitechtv.LLHls.LLHlsContracts
import media.hiway.snaitechtv.Models.Stream
import media.hiway.snaitechtv.Models.StreamsViewModel

class LLHlsInteractor(output: LLHlsContracts.InteractorOutput?) : LLHlsContracts.Interactor,
    LLHlsContracts.RemoteDataManagerOutput {
    override var context: Context? = null
    var queue: DispatchQueue? = null
    var output: LLHlsContracts.InteractorOutput? = output
    val localDataManger: LLHlsContracts.LocalDataManager = LLHlsLocalDataManager()
    /**
     * Passes itself as the remote manager's output, so foundStreams runs from the network
     * callbacks.
     */
    val remoteDataManger: LLHlsContracts.RemoteDataManager = LLHlsRemoteDataManager(this)
    private val TAG = "HomeInteractor"

    override fun retrieveData() {
        remoteDataManger.findStreamsRemote(queue)
    }

    override fun refreshHomeInteractor() {
        localDataManger.cleanStreams()
        output?.refreshingData()
    }

    override fun unregister() {
        output = null
    }

    override fun foundStreams(streams: Collection<Stream>) {
        Log.i(TAG, "foundStreams $streams")
        // A fresh view model on each result, so earlier pages are not merged in.
        val streamsViewModel = StreamsViewModel()
        streamsViewModel.streams.addAll(streams)
        output?.foundPage(streamsViewModel)
    }
}
