/*
 * Keeps fetched streams in one StreamsViewModel that lives as long as this manager.
 * retrieveLocalStreams returns that same instance, so later saves or clears change what earlier
 * callers already hold.
 */
package media.hiway.snaitechtv.Home.Interactors

import media.hiway.snaitechtv.Home.HomeContracts
import media.hiway.snaitechtv.Models.Stream
import media.hiway.snaitechtv.Models.StreamsViewModel

class HomeLocalDataManager: HomeContracts.LocalDataManager {

    private val streamsViewModel: StreamsViewModel = StreamsViewModel()

    private val TAG = "HomeLocalDataManager"

    override fun unregister() {
    }

    override fun retrieveLocalStreams(): StreamsViewModel {
        return streamsViewModel
    }

    override fun saveStreams(streams: Collection<Stream>) {
        streamsViewModel.streams.addAll(streams)
    }

    override fun cleanStreams() {
        streamsViewModel.streams.clear()
    }
}
