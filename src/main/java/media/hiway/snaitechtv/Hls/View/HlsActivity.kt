/*
 * A full-screen player screen. On creation it binds its views, wires up a new presenter and asks
 * it to load data. When the presenter calls showPage, the first stream's uri goes to an ExoPlayer
 * that starts playing at once. Pausing only clears playWhenReady, while destroy releases the
 * player and drops the presenter. A speed cycle steps the player through three fixed rates.
 */
package media.hiway.snaitechtv.Hls.View

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import media.hiway.snaitechtv.BaseActivity.BaseActivity
import media.hiway.snaitechtv.Hls.HlsContracts
import media.hiway.snaitechtv.Hls.HlsPresenter
import media.hiway.snaitechtv.Models.Stream
import media.hiway.snaitechtv.Models.StreamsViewModel
import media.hiway.snaitechtv.R
import media.hiway.snaitechtv.Utils.ZoomableExoPlayerView

class HlsActivity : BaseActivity(), HlsContracts.View, Player.EventListener {

    var presenter: HlsContracts.Presenter? = null
    var stream : Stream? = null
    private val TAG = "HlsActivity"
    var playerView: ZoomableExoPlayerView? = null
    var player: SimpleExoPlayer? = null
    var checkButton: Button? = null
    var player_controls: LinearLayout? = null
    var player_afl: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hls)
        Log.i(TAG,"onCreate() ")
        setupUI()
        presenter = HlsPresenter()
        // The view is attached before the presenter's own onCreate and load calls run.
        presenter?.view = this
        presenter?.onCreate()
        presenter?.isLoadingData()
        presenter?.loadData()
    }

    override fun onStart() {
        super.onStart()
        // Reattaches the view on each start, because the presenter instance lives until onDestroy.
        presenter?.view = this
    }
    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }
    override fun onPause() {
        super.onPause()
        pausePlayer()
    }
    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
        // Frees the player's resources; nulling it turns any later pause or speed call into a
        // no-op.
        player?.release()
        player = null
    }

    override fun showPage(streamsViewModel: StreamsViewModel) {
        // Requires at least one stream; only the first one is played.
        stream = streamsViewModel.streams[0]
        Log.i(TAG,"stream $stream")
        createPlayer()
    }

    override fun showLoadingData(isLoading: Boolean) {
        Log.i(TAG,"showLoadingData $isLoading")
    }

//    ------------------------------------------
//      EXOPLAYER
//    ------------------------------------------


    fun setupUI() {
        supportActionBar?.hide()
        playerView = findViewById(R.id.playerView)
        checkButton = findViewById(R.id.checkButton)
        player_controls = findViewById(R.id.player_controls)
        player_afl = findViewById(R.id.player_afl)
        checkButton?.setOnClickListener {
            Log.i(TAG,"checkButton clicked")
            onBackPressed()
        }
    }


    private fun createPlayer() {
        Log.w(TAG,"createPlayer url=$stream" + " | uri=${stream?.uri!!}")
        val userAgent =    Util.getUserAgent(this, "app")
        val mediaDataSourceFactory = DefaultDataSourceFactory(this,userAgent)
        // HLS playlists go through the HLS source, everything else is played progressively
        val videoSource =
            if (stream?.uri!!.endsWith("m3u8") || stream?.uri!!.endsWith("m3u") || stream?.uri!!.contains(".m3u8")){
                // For example, a uri ending in live.m3u8?token=x fails both endsWith checks but
                // matches contains(".m3u8"), so it still goes to the HLS source, while a uri
                // ending in .mp4 falls through to the progressive source.
                HlsMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(Uri.parse(stream?.uri))
            } else {
                ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(Uri.parse(stream?.uri!!))
            }

        // Builds the player, attaches it to the view, prepares the source and starts playback as
        // soon as it is ready; this activity is registered as the event listener.
        player = SimpleExoPlayer.Builder(this).build()
        playerView?.player = player
        player?.prepare(videoSource)
        player?.playWhenReady = true
        player?.addListener(this)
        Log.i(TAG,"player $player | ")
    }

    private fun pausePlayer() {
        // Only stops playback; the player keeps its position and resources until onDestroy.
        player?.playWhenReady = false
    }



    /**
     * Starts at 0, which matches no named speed, so the first cycle goes to medium.
     */
    private var playbackSpeed = 0f
    var SPEED_NORMAL = 1f
    var SPEED_MEDIUM = 1.5f
    var SPEED_HIGH = 2f

    fun getPlaybackSpeed() = playbackSpeed

    fun setPlaybackSpeed(speed: Float) {
        Log.i(TAG, "setPlaybackSpeed $speed")
        playbackSpeed = speed
        changePlaybackSpeed()
    }

    // Cycles normal -> medium -> high -> normal
    fun changePlaybackSpeed() {
        Log.i(TAG, "changePlaybackSpeed ${playbackSpeed}")
        // Matches the stored speed, not the player's actual rate. For example,
        // setPlaybackSpeed(2f) stores 2 and then immediately applies the next step, normal 1x. Any
        // other value, such as 0 or 1.25, falls through to medium.
        when(playbackSpeed) {
            SPEED_MEDIUM -> {
                player?.let { setPlaybackCustomSpeed(it, SPEED_HIGH) }
                playbackSpeed = SPEED_HIGH
                return
            }
            SPEED_HIGH -> {
                player?.let { setPlaybackCustomSpeed(it, SPEED_NORMAL) }
                playbackSpeed = SPEED_NORMAL
                return
            }
            else -> {
                player?.let { setPlaybackCustomSpeed(it, SPEED_MEDIUM) }
                playbackSpeed = SPEED_MEDIUM
                return
            }
        }
    }


}



/**
 * Applies the speed only on API 23 and later. On older devices nothing changes, yet
 * changePlaybackSpeed still updates its stored speed.
 */
private fun setPlaybackCustomSpeed(player: SimpleExoPlayer?, speed: Float) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val parameters = PlaybackParameters(speed)
        player?.playbackParameters = parameters
        Log.i("TAG" , "setPlaybackCustomSpeed ${player?.playbackParameters}")
    }

}
