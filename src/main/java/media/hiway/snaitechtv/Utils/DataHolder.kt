package media.hiway.snaitechtv.Utils

/**
 * Saves the selected attributes of the applications
 */
class DataHolder {

    /**
     * Only preference key names live here, never the values.
     */
    companion object{
        const val BITRATE = "bitrate"
        const val BUFFERING = "buffering"
        const val OFFSET = "offset"
        const val STEADY_ENABLED = "steady"
    }
}
