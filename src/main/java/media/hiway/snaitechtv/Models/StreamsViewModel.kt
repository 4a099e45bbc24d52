/*
 * Holds a mutable list of streams, starting empty, with a readable toString.
 */
package media.hiway.snaitechtv.Models

class StreamsViewModel {
    var streams: MutableList<Stream> = arrayListOf()

    override fun toString(): String {
        return "StreamsViewModel(streams=$streams)"
    }
}
