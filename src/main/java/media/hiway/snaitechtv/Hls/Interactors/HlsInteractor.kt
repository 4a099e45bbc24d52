/*
 * Bridges the presenter and the data managers for the HLS screen. retrieveData starts a remote
 * stream lookup, and the remote manager calls back into foundStreams, which wraps the result in a
 * fresh StreamsViewModel and forwards it to the output. Once unregister sets output to null,
 * refreshes and deliveries are silently dropped.
 */
package media.hiway.snaitechtv.Hls.Interactors

import android.content.Context
import android.util.Log

import media.hiway.snaitechtv.Commons.DispatchQueue
import media.hiway.snaitechtv.Hls.HlsContracts
import media.hiway.snaitechtv.Models.Stream
import media.hiway.snaitechtv.Models.StreamsViewModel

class HlsInteractor(var output: HlsContracts.InteractorOutput?): HlsContracts.Interactor,
    HlsContracts.RemoteDataManagerOutput {
    override var context: Context? = null
    var queue: DispatchQueue? = null


    val localDataManger: HlsContracts.LocalDataManager = HlsLocalDataManager()
    /**
     * Passes this interactor as the callback target, so remote results arrive in foundStreams.
     */
    val remoteDataManger: HlsContracts.RemoteDataManager = HlsRemoteDataManager(this)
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

    private val TAG = "HomeInteractor"
    override fun foundStreams(streams: Collection<Stream>) {
        Log.i(TAG,"foundStreams $streams")
        val model = StreamsViewModel()
        model.streams.addAll(streams)
        output?.foundPage(model)
    }
}
