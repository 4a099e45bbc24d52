/*
 * Keeps streams in memory in one StreamsViewModel that lives as long as this object. saveStreams
 * appends, cleanStreams empties it, and retrieveLocalStreams hands back that same instance.
 */
package media.hiway.snaitechtv.LLHls.Interactors

import media.hiway.snaitechtv.LLHls.LLHlsContracts
import media.hiway.snaitechtv.Models.Stream
import media.hiway.snaitechtv.Models.StreamsViewModel

class LLHlsLocalDataManager : LLHlsContracts.LocalDataManager {

    private val streamsViewModel = StreamsViewModel()
    private val TAG = "HlsLocalDataManager"

    override fun retrieveLocalStreams(): StreamsViewModel {
        return streamsViewModel
    }

    override fun saveStreams(streams: Collection<Stream>) {
        streamsViewModel.streams.addAll(streams)
    }

    override fun cleanStreams() {
        streamsViewModel.streams.clear()
    }

    /**
     * Holds no listener, so there is nothing to release.
     */
    override fun unregister() {

    }

}
