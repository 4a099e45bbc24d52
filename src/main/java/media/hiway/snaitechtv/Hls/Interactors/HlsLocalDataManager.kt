/*
 * Keeps one in-memory StreamsViewModel that saveStreams appends to and cleanStreams empties;
 * retrieveLocalStreams returns that same instance, so callers see later changes.
 */
package media.hiway.snaitechtv.Hls.Interactors

import media.hiway.snaitechtv.Hls.HlsContracts
import media.hiway.snaitechtv.Models.Stream
import media.hiway.snaitechtv.Models.StreamsViewModel

class HlsLocalDataManager: HlsContracts.LocalDataManager {
    private val streamsViewModel = StreamsViewModel()

    override fun retrieveLocalStreams(): StreamsViewModel {
        return streamsViewModel
    }

    override fun saveStreams(streams: Collection<Stream>) {
        // Appends, so saving the same streams twice keeps both copies.
        streamsViewModel.streams.addAll(streams)
    }

    override fun cleanStreams() {
        streamsViewModel.streams.clear()
    }

    override fun unregister() {

    }

    private val TAG = "HlsLocalDataManager"

}
