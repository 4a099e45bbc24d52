/*
 * Plays one stream URL, passed in the launching intent, full screen in a THEOplayer view, and maps
 * TV remote keys, gamepad buttons and gamepad triggers onto playback. onCreate reads the URL,
 * attaches the presenter and then calls createPlayer, which sets the player source, registers
 * logging listeners and turns on autoplay. setupUI must run first, because createPlayer uses the
 * player it fetches through a non-null assertion. D-pad keys act on the player directly, while
 * shoulder buttons and triggers go through the activity's media controller transport controls.
 * Lifecycle callbacks forward resume, pause and destroy to the view and presenter, and onStop ends
 * the activity.
 */
package media.hiway.snaitechtv.LLHls.View

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent

import com.theoplayer.android.api.THEOplayerSettings
import com.theoplayer.android.api.THEOplayerView
import com.theoplayer.android.api.event.player.EndedEvent
import com.theoplayer.android.api.event.player.ErrorEvent
import com.theoplayer.android.api.event.player.PauseEvent
import com.theoplayer.android.api.event.player.PlayEvent
import com.theoplayer.android.api.event.player.PlayerEventTypes
import com.theoplayer.android.api.event.player.PlayingEvent
import com.theoplayer.android.api.player.Player
import com.theoplayer.android.api.source.SourceDescription
import com.theoplayer.android.api.source.TypedSource

import media.hiway.snaitechtv.BaseActivity.BaseActivity
import media.hiway.snaitechtv.LLHls.LLHlsContracts
import media.hiway.snaitechtv.LLHls.LLHlsPresenter
import media.hiway.snaitechtv.Models.Stream
import media.hiway.snaitechtv.Models.StreamsViewModel
import media.hiway.snaitechtv.Player.TheoPlayerAdapter
import media.hiway.snaitechtv.Player.ProgressTransportControlGlue
import media.hiway.snaitechtv.R

class LLHlsActivity: BaseActivity(), LLHlsContracts.View {

    var theoPlayerView: THEOplayerView? = null
    /**
     * The player owned by theoPlayerView, fetched once in setupUI; every playback call below goes
     * through this reference.
     */
    var theoPlayer: Player? = null
    /**
     * Holds the URL read from the intent; createPlayer relies on its uri being non-null.
     */
    var stream: Stream? = null
    var presenter: LLHlsContracts.Presenter? = null
    private val TAG = "LLHlsActivity"
    private var mMediaPlayerGlue: ProgressTransportControlGlue<TheoPlayerAdapter>? = null
    private val onProgressUpdate: () -> Unit = {}


    //Game Controller triggers
    private var gamepadTriggerPressed = false
    /**
     * The gap between the on and off thresholds gives hysteresis: a trigger read at 0.6 fires, a
     * later 0.48 keeps it held, and only when both triggers read below 0.45 can the next press
     * fire.
     */
    private val GAMEPAD_TRIGGER_INTENSITY_ON = 0.5f
    private val GAMEPAD_TRIGGER_INTENSITY_OFF = 0.45f


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_llhls)
        Log.i(TAG, "onCreate() ")
        setupUI()
        // A missing extras bundle becomes an empty one, so a lookup of "urlAddress" then yields
        // null and takes the finish path below.
        val bundle = intent.extras ?: Bundle()
        if (bundle != null) {
            Log.i(TAG, "intent $bundle")
            val url: String? = bundle.getString("urlAddress")
            Log.i(TAG, "urlAddress $url")
            // A null, empty or whitespace-only URL finishes the activity and returns before the
            // presenter or the player is created, so createPlayer never sees a null uri.
            if (url.isNullOrEmpty() || url.isNullOrBlank()){
                finish()
                return
            }
            stream = Stream().apply { uri = url }
        }
        presenter = LLHlsPresenter()
        // The view is attached before presenter.onCreate so the presenter can already call back
        // into showLoadingData or showPage.
        presenter!!.view = this
        presenter?.onCreate()

        createPlayer()


    }

    override fun onStart() {
        super.onStart()
        // Re-attaches the view each time the activity becomes visible; after onDestroy the
        // presenter is null and this is skipped.
        presenter?.view = this
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
        theoPlayerView?.onResume()

        // Runs only when a media player glue has been set; otherwise resuming relies on the
        // THEOplayer view alone.
        mMediaPlayerGlue?.let {
            it.play()
            setPlaybackState(PlaybackStateCompat.STATE_PLAYING)
        }

    }

    override fun onPause() {
        super.onPause()
        theoPlayerView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        theoPlayerView?.onDestroy()
        presenter?.onDestroy()
        // Cleared so later lifecycle calls on a destroyed activity reach no presenter.
        presenter = null
    }

    override fun onStop() {
        super.onStop()
        Log.i(TAG, "onStop")
        // Finishing here means the activity never survives being hidden; returning to playback
        // needs a new launch with the URL.
        finish()
    }

    override fun onVisibleBehindCanceled() {
        Log.d(
            TAG, "mediaController.transportControls " +
            mediaController.transportControls
        )

        super.onVisibleBehindCanceled()
    }



    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        Log.i(
            TAG, "keyCode $keyCode | event $event | " +
                    "mediaController $mediaController"
        )
        // Handled keys return true so the system does not process them again; all other keys fall
        // through to super.
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                // If theoPlayer is null the comparison is false, and the pause call on the else
                // branch then does nothing.
                if (theoPlayer?.isPaused == true) {
                    theoPlayer?.play()
                } else {
                    theoPlayer?.pause()
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // The current time arrives asynchronously, so the seek happens inside the
                // callback: a time of 42 becomes 37.
                theoPlayer?.requestCurrentTime {
                    theoPlayer?.currentTime = it - 5
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                theoPlayer?.requestCurrentTime {
                    theoPlayer?.currentTime = it + 5
                }
                return true
            }
            //Forwards
            KeyEvent.KEYCODE_BUTTON_R2 -> {
                // Shoulder buttons and L2/R2 go through the media controller rather than the
                // player, so their effect depends on whatever session callback handles these
                // transport controls.
                mediaController.transportControls.fastForward()

                return true
            }
            //Backwards
            KeyEvent.KEYCODE_BUTTON_L2 -> {
                mediaController.transportControls.rewind()
                return true
            }
            KeyEvent.KEYCODE_BUTTON_R1 -> {
                mediaController.transportControls.skipToNext()
                return true
            }

            KeyEvent.KEYCODE_BUTTON_L1 -> {

                mediaController.transportControls.skipToPrevious()
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }


    /**
     * Mirrors the D-pad handling of onKeyDown with the same 5-unit relative seeks and play/pause
     * toggle.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        Log.i(
            TAG, "onKeyLongPress keyCode $keyCode | event $event | " +
            "mediaController $mediaController"
            )
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                if (theoPlayer?.isPaused == true) {
                    theoPlayer?.play()
                } else {
                    theoPlayer?.pause()
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                theoPlayer?.requestCurrentTime {
                    theoPlayer?.currentTime = it - 5
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                theoPlayer?.requestCurrentTime {
                    theoPlayer?.currentTime = it + 5
                }
                return true
            }
        }

        return super.onKeyLongPress(keyCode, event)
    }


    /**
     * Handles the gamepad triggers: the left trigger rewinds and the right
     * trigger fast-forwards, once per press.
     *
     * @param event The generic motion event being processed.
     */
    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        Log.d(TAG, "onGenericMotionEvent $event ")

        // The left trigger is checked first, so if both triggers cross 0.5 in the same event, only
        // rewind runs.
        if (event.getAxisValue(MotionEvent.AXIS_LTRIGGER) > GAMEPAD_TRIGGER_INTENSITY_ON && !gamepadTriggerPressed) {
            mediaController.transportControls.rewind()
            gamepadTriggerPressed = true
        }
        else if (event.getAxisValue(MotionEvent.AXIS_RTRIGGER) > GAMEPAD_TRIGGER_INTENSITY_ON && !gamepadTriggerPressed) {
            mediaController.transportControls.fastForward()
            gamepadTriggerPressed = true
        }
        else if (event.getAxisValue(MotionEvent.AXIS_LTRIGGER) < GAMEPAD_TRIGGER_INTENSITY_OFF &&
            event.getAxisValue(MotionEvent.AXIS_RTRIGGER) < GAMEPAD_TRIGGER_INTENSITY_OFF) {
            gamepadTriggerPressed = false
        }
        // The event is always passed on to super, whether or not a trigger action fired.
        return super.onGenericMotionEvent(event)
    }

    private fun setupUI() {
        theoPlayerView = findViewById(R.id.theoPlayerView)
        theoPlayer = theoPlayerView!!.player
    }

    private fun createPlayer() {

        // The double non-null assertion throws if onCreate did not set stream; the early finish
        // there prevents that.
        Log.w(TAG, "createPlayer url=$stream | uri=${stream?.uri!!}")
        val theoplayerSettings: THEOplayerSettings? = theoPlayerView?.settings
        // Couples full-screen mode to device orientation in the view's settings.
        theoplayerSettings?.fullScreenOrientationCoupled = true

        // The source is built from the URL alone, with no explicit type, so the player works out
        // the stream format itself.
        val typedSourceBuilder = TypedSource.Builder.typedSource(stream!!.uri!!)

        val sourceDescriptionBuilder: SourceDescription.Builder =
            SourceDescription.Builder.sourceDescription(typedSourceBuilder.build())

        Log.w(TAG, "sourceDescription=$sourceDescriptionBuilder | theoPlayer=$theoPlayer")

        theoPlayer!!.let {
            // The source is set before the listeners are added; every listener only logs the
            // event.
            it.source = sourceDescriptionBuilder.build()


            it.addEventListener(PlayerEventTypes.PLAY) { event: PlayEvent? ->
                Log.i(TAG, "Event: PLAY")
            }

            it.addEventListener(PlayerEventTypes.PLAYING) { event: PlayingEvent ->
                Log.i(TAG, "Event: PLAYING")
            }

            it.addEventListener(PlayerEventTypes.PAUSE) { event: PauseEvent? ->
                Log.i(TAG, "Event: PAUSE")
            }

            it.addEventListener(PlayerEventTypes.ENDED) { event: EndedEvent? ->
                Log.i(TAG, "Event: ENDED")
            }

            it.addEventListener(PlayerEventTypes.ERROR) { error: ErrorEvent ->
                Log.i(TAG, "Event: ERROR, error=$error")
            }

            // Autoplay makes playback start as soon as the source loads, without a key press.
            it.isAutoplay = true
        }

    }

    /**
     * Required by the view contract; a streams page has nothing to show on this screen.
     */
    override fun showPage(streamsViewModel: StreamsViewModel) {
    }

    override fun showLoadingData(loading: Boolean) {
        Log.i(TAG, "showLoadingData $loading")
    }

    /**
     * Helper for building a playback state at the current position of the
     * media player glue.
     *
     * @param nextState The next playback state of the player.
     */
    private fun setPlaybackState(nextState: Int) {
        // Does nothing when no glue is set; the position is read at call time and paired with a
        // playback speed of 1.0.
        mMediaPlayerGlue?.let {
            val currentPosition = it.currentPosition
            PlaybackStateCompat.Builder()
                .setActions(getAvailableActions(nextState)).apply {
                    setState(nextState, currentPosition!!, 1.0f)
                }
        }
    }

    /**
     * Helper for getting the available actions; the same set is returned for every state.
     *
     * @param state The state of the player.
     * @return The long value representing the bit mask of current available actions.
     * [PlaybackStateCompat.setActions]
     */
    private fun getAvailableActions(state: Int): Long {
        // The state argument is ignored: the same bitmask, the OR of eight action flags, is
        // returned for every state.
        return PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY or
            PlaybackStateCompat.ACTION_REWIND or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_FAST_FORWARD or
            PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
    }




    private fun pausePlayer() {}

}
