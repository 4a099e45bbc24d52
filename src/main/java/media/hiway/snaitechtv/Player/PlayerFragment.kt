/*
 * Plays one video URL, taken from the hosting activity's intent extras, inside a Leanback video
 * fragment. onCreate creates the presenter. onViewCreated reads "urlAddress", finishes the
 * activity when it is blank, stores it in stream and url, and then calls preparePlayer.
 * preparePlayer wraps a TheoPlayerAdapter in ProgressTransportControlGlue, requests audio focus,
 * sets the data source and starts playback once the glue is prepared. onResume restarts the glue,
 * and onDestroy pauses it, abandons focus and resets the adapter; the position getters return 0
 * when no glue exists.
 */
package media.hiway.snaitechtv.Player

import android.content.Context
import android.media.AudioManager
import android.media.session.MediaController
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.View

import androidx.leanback.app.VideoSupportFragment
import androidx.leanback.app.VideoSupportFragmentGlueHost
import androidx.leanback.media.PlaybackGlue

import media.hiway.snaitechtv.LLHls.LLHlsContracts
import media.hiway.snaitechtv.LLHls.LLHlsPresenter
import media.hiway.snaitechtv.Models.Stream
import media.hiway.snaitechtv.Models.StreamsViewModel

class PlayerFragment: VideoSupportFragment(), LLHlsContracts.View {

    val TAG = "PlayerFragment"

    var stream: Stream? = null
    var presenter: LLHlsContracts.Presenter? = null
    /**
     * Created in preparePlayer and reset in releasePlayer; the glue drives playback through this
     * same instance.
     */
    var playerAdapter: TheoPlayerAdapter? = null

    /**
     * Null until preparePlayer runs and again after releasePlayer, so every use through ?. is
     * skipped in those periods.
     */
    private var mMediaPlayerGlue: ProgressTransportControlGlue<TheoPlayerAdapter>? = null
    private var mSession: MediaSessionCompat? = null
    private var mMediaController: MediaController? = null

    var url: String? = ""

    override fun onStart() {
        super.onStart()
        Log.i(TAG,"onStart()")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = LLHlsPresenter()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to an empty Bundle when there is no activity or no extras; that Bundle has no
        // "urlAddress", so it takes the finish path below.
        val bundle = activity?.intent?.extras ?: Bundle()
        Log.i(TAG,"onViewCreated() $bundle")

        bundle?.let {
            val uri = it.getString("urlAddress")
            // A missing or blank URL ends the screen and returns before preparePlayer, so the glue
            // stays null.
            if (uri.isNullOrBlank()) {
                activity?.let{ activity->
                    activity.finish()
                }
                return
            }

            stream = Stream()
            stream?.uri = uri
            url = uri
        }

        // onCreate has already assigned a presenter, so this block runs only if presenter was set
        // back to null in between.
        if (presenter == null){
            presenter = LLHlsPresenter()
            presenter?.view = this
            presenter?.onCreate()
        }
        preparePlayer()
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG,"onResume()")
        // Does nothing before preparePlayer or after releasePlayer, because the glue is null then.
        mMediaPlayerGlue?.let{
            it.play()
            setPlaybackState(PlaybackStateCompat.STATE_PLAYING)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
        Log.i(TAG,"onDestroy()")
    }

    /**
     * Fills a PlaybackStateCompat builder with the actions mask, the given state, the glue's
     * current position and a speed of 1.0; nothing happens when the glue is null.
     */
    private fun setPlaybackState(state: Int) {
        mMediaPlayerGlue?.let {
            val stateBuilder = PlaybackStateCompat.Builder()
                .setActions(getAvailableActions(state))
            stateBuilder.setState(state, it.currentPosition, 1.0f)
        }
    }

    // Bitmask of the supported PlaybackStateCompat actions
    private fun getAvailableActions(nextState: Int): Long {
        // nextState is not read, so every state advertises the same eight actions.
        return PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY or
            PlaybackStateCompat.ACTION_REWIND or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_FAST_FORWARD or
            PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
    }

    override fun getActivityContext(): Context? {
        return activity
    }

    override fun showPage(streamsViewModel: StreamsViewModel) {
    }

    override fun showErrorDialog(error: String?) {
    }

    override fun showLoadingData(isLoading: Boolean) {
    }

    fun preparePlayer() {
        playerAdapter = TheoPlayerAdapter(activity)
        // The glue calls onProgressUpdate on each of its progress updates.
        mMediaPlayerGlue = ProgressTransportControlGlue( requireContext(), playerAdapter!!, onProgressUpdate)
        // Attaching the host binds the transport controls overlay to this fragment.
        mMediaPlayerGlue!!.host = VideoSupportFragmentGlueHost(this@PlayerFragment)
        mMediaPlayerGlue!!.isSeekEnabled = true

        mMediaPlayerGlue?.isControlsOverlayAutoHideEnabled = true

        //Request Audio Focus
        val audioManager = (requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager);

        val result = audioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // A refused request is only logged, and playback still goes ahead.
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.w(TAG, "video player cannot obtain audio focus!");
        }

        val mediaMetaData = MediaMetaData()
        mediaMetaData.setMediaSourcePath(url)
        mediaMetaData.setMediaSourceUri(Uri.parse(url))

        // Title and subtitle come from a new MediaMetaData on which only the source path and URI
        // were set.
        mMediaPlayerGlue!!.setTitle(mediaMetaData.getMediaTitle());
        mMediaPlayerGlue!!.setSubtitle(mediaMetaData.getMediaArtistName());
        mMediaPlayerGlue!!.getPlayerAdapter().setDataSource(mediaMetaData.getMediaSourceUri());

        playWhenReady(mMediaPlayerGlue!!);
    }

    private fun releasePlayer() {
        Log.i(TAG,"releasePlayer()")
        mMediaPlayerGlue?.let{
            it.pause();
            // The glue field is cleared first, but it inside this block still points to the old
            // glue. Clearing it makes onResume and the getters no-ops afterwards.
            mMediaPlayerGlue = null;
            (requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(mOnAudioFocusChangeListener)
        }
        mMediaController = null;
        mSession?.let{ it.release() }
        playerAdapter?.let{
            it.reset()
        }
    }

    private fun setPosition(newPosition: Long) {
        // Clamps into [0, duration]. For example, with a duration of 60000, a request for 75000
        // seeks to 60000 and a request for -500 seeks to 0.
        if (newPosition > mMediaPlayerGlue!!.getDuration()) {
            mMediaPlayerGlue!!.seekTo(mMediaPlayerGlue!!.getDuration());
        } else if (newPosition < 0) {
            mMediaPlayerGlue!!.seekTo(0L);
        } else {
            mMediaPlayerGlue!!.seekTo(newPosition);
        }
    }

    fun getCurrentPosition(): Long {
        // Returns 0 when there is no glue, which also covers the time before preparation and after
        // release.
        var position: Long = mMediaPlayerGlue?.let { it.getCurrentPosition() } ?: 0
        return position
    }

    fun getBufferedPosition(): Long {
        var position: Long = mMediaPlayerGlue?.let { it.getBufferedPosition() } ?: 0
        return position
    }

    fun getDuration(): Long {
        var position: Long = mMediaPlayerGlue?.let { it.getDuration() } ?: 0
        return position
    }

    fun playWhenReady(glue: PlaybackGlue) {
        Log.i(TAG,"playWhenReady $glue")
        // A prepared glue starts at once. Otherwise the callback below starts playback on the
        // first prepared transition.
        if (glue.isPrepared()) {
            glue.play()
        } else {
            if (!glue.isPlaying()) {
                Log.i(TAG,"playWhenReady !glue.isPlaying() ")
                glue.play()
            }
            glue.addPlayerCallback(object : PlaybackGlue.PlayerCallback() {
                // Kept per callback instance, so later prepared-state changes do not restart
                // playback.
                var started = false
                override fun onPreparedStateChanged(glue: PlaybackGlue) {
                    if (glue.isPrepared() && !started) {
                        Log.i(TAG,"playWhenReady onPreparedStateChanged isPrepared() ")
                        // Starts playback only on the first prepared change; the callback stays
                        // for the end of playback.
                        started = true
                        glue.play()
                        Log.i(TAG,"playWhenReady play ")
                    }
                }

                override fun onPlayCompleted(glue: PlaybackGlue?) {
                    super.onPlayCompleted(glue)
                    // Leaves the player screen through the activity's back handling when the media
                    // ends.
                    activity?.onBackPressed()
                }
            })
        }
    }

    var mOnAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener {

        }

    private val onProgressUpdate: () -> Unit = {

    }
}
