/*
 * Plays a single stream with the SldpPlayer library inside an activity whose data comes from a
 * presenter. When the presenter delivers a StreamsViewModel, the first stream is turned into
 * player, SLDP and SRT configs, and a SurfaceView is added to the layout. The player is built only
 * once that surface exists, and it is released when the surface is destroyed. Player callbacks
 * drive the progress indicator, the layout's aspect ratio and toasts, and some failures release
 * the player and build it again. createPlayer returns early while mPlayer is set or while configs
 * or surface are missing, so a reconnect must call releasePlayer first.
 */
package media.hiway.snaitechtv.Home.View

import android.app.UiModeManager
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import com.dorsara.libsldp.PlayerConfig
import com.dorsara.libsldp.SldpConfig
import com.dorsara.libsldp.SldpPlayer
import com.dorsara.libsldp.SrtConfig

import inet.ipaddr.HostName

import java.net.URI
import java.net.URISyntaxException

import kotlin.text.Charsets

import media.hiway.snaitechtv.BaseActivity.BaseActivity
import media.hiway.snaitechtv.Home.HomeContracts
import media.hiway.snaitechtv.Home.HomePresenter
import media.hiway.snaitechtv.Models.Stream
import media.hiway.snaitechtv.Models.StreamsViewModel
import media.hiway.snaitechtv.R
import media.hiway.snaitechtv.Utils.AspectFrameLayout
import media.hiway.snaitechtv.Utils.SettingsUtils

import org.json.JSONObject

class HomeActivity :  BaseActivity(), HomeContracts.View, SldpPlayer.PlayerListener {

    private val TAG = "HomeActivity"

    // stream settings
    var mUri: String? = null
    var mTitle: String? = null
    /**
     * Id returned by createStream; releasePlayer sets it to -1 so that callbacks from a released
     * connection no longer match it.
     */
    var mConnectionId: Int? = null

    // player
    var mHandler: Handler? = null
    var mPlayer: SldpPlayer? = null
    var mPlaybackSurface: Surface? = null
    var mPlayerConfig: PlayerConfig? = null
    var mSldpConfig: SldpConfig? = null
    var mSrtConfig: SrtConfig? = null
    /**
     * Written by surfaceChanged with the surface's current pixel size.
     */
    var mWidth: Int = 0
    var mHeight: Int = 0

    // UI
    var mIndicator: ProgressBar? = null
    var presenter: HomeContracts.Presenter? = null

    var loadingBar: ProgressBar? = null

    var mLayout: AspectFrameLayout? = null
    var mPlaybackView: SurfaceView? = null
    var checkButton: Button? = null
    var llhlsButton: Button? = null
    var mControlsBar: LinearLayout? = null
    var mToast: Toast? = null

    /**
     * The view is attached to the presenter before presenter.onCreate, and bindControls runs
     * before isLoadingData and loadData, so loadingBar, mLayout and the buttons are found before
     * the presenter can call back into showLoadingData or showHomePage.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        supportActionBar?.hide()

        mHandler = Handler()
        presenter = HomePresenter()

        presenter?.view = this
        presenter?.onCreate()
        bindControls()
        presenter?.isLoadingData()
        presenter?.loadData()
    }



    override fun onStart() {
        super.onStart()
        // Re-attaches this activity as the presenter's view each time the activity becomes
        // visible.
        presenter?.view = this
    }


    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        // Clearing the reference makes the button listeners and lifecycle calls after destruction
        // no-ops through the safe calls.
        presenter = null
    }


    override fun showHomePage(streamsViewModel: StreamsViewModel) {
        Log.i(TAG,"streamsViewModel $streamsViewModel")

        // Only the first stream is used, so the list must hold at least one entry or indexing
        // throws.
        val stream = streamsViewModel.streams[0]
        Log.i(TAG,"stream $stream")
        createConfig(stream)
        // The surface is made after the configs because surfaceCreated calls createPlayer, which
        // needs them.
        createPlaybackSurface()
    }

    override fun showLoadingData(isLoading: Boolean) {
        if (isLoading){
            loadingBar?.visibility = View.VISIBLE
        }else{
            loadingBar?.visibility = View.GONE
        }
    }

    fun bindControls(){
        mIndicator = findViewById(R.id.indicator)
        loadingBar = findViewById(R.id.loadingBar)
        mLayout = findViewById(R.id.player_afl)
        checkButton = findViewById(R.id.checkButton)
        llhlsButton = findViewById(R.id.llhlsButton)
        mControlsBar = findViewById(R.id.player_controls)

        checkButton?.setOnClickListener {
            Log.i(TAG, "checkButton clicked")
            presenter?.showHls()
        }
        llhlsButton?.setOnClickListener {
            Log.i(TAG, "llhlsButton clicked")
            presenter?.showLLHls()
        }

    }

    /**
     * The TV check decides three things below: whether the media sync API is disabled, the
     * fallback bitrate, and whether playback starts at the display resolution.
     */
    fun createConfig(stream: Stream){
        Log.i(TAG, "createConfig($stream)")
        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
        val isTv = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

        mPlayerConfig = PlayerConfig()
        mSldpConfig = SldpConfig()
        mSrtConfig = SrtConfig()

        mPlayerConfig!!.bufferingMs = stream.buffering
        mUri = stream.uri
        Log.i(TAG, "mUri $mUri")

        mPlayerConfig!!.disableMediaSyncApi = isTv
        // stream.mode is used as an index into the MODE enum, so it must lie between 0 and the
        // enum size minus one.
        mPlayerConfig!!.mode = SldpPlayer.MODE.values()[stream.mode]

        mSldpConfig!!.uri = stream.uri
        mSldpConfig!!.offsetMs = stream.offset
        mSldpConfig!!.steady = stream.steady_enabled
        mSldpConfig!!.preferredBitrate = stream.bitrate

        // A configured bitrate is raised by 1000, for example 500000 becomes 501000. A zero or
        // negative value keeps the library setting off a TV, but is replaced by the fixed value on
        // a TV.
        if (mSldpConfig!!.preferredBitrate > 0) {
            mSldpConfig!!.preferredBitrate += 1000
        } else if (isTv) {
            mSldpConfig!!.preferredBitrate = 1412000
        }

        val size: Point = SettingsUtils.getDisplaySize(this)
        val displaySize = SldpPlayer.Size(size.x, size.y)
        // The resolution is capped at the display size from SettingsUtils. On a TV the same size
        // is also the starting resolution.
        mSldpConfig!!.resolutionLimit = displaySize

        if (isTv) {
            mSldpConfig!!.initialResolution = mSldpConfig!!.resolutionLimit
        }
        mSldpConfig!!.abrMode = SldpPlayer.ABR_MODE.MANUAL
        // Called after mSrtConfig is created, since setSrtHost writes its host and port. It can
        // also clear mUri.
        setSrtHost(mUri)
        mSrtConfig!!.pbkeylen = stream.pbkeylen
        mSrtConfig!!.passphrase = stream.passphrase
        mSrtConfig!!.latency = stream.latency
        mSrtConfig!!.maxbw = stream.maxbw
        mSrtConfig!!.streamid = stream.streamid
        mSrtConfig!!.connectMode = stream.srt_mode
        Log.i(TAG, "createConfig() | $mSrtConfig")
    }

    /**
     * Ties the player's lifetime to the surface: the player is built when the surface appears and
     * released when it goes away, so playback stops and restarts with the view.
     */
    var mPreviewHolderCallback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            Log.v(TAG, "surfaceCreated")
            mPlaybackSurface = mPlaybackView!!.holder.surface
            createPlayer()
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            Log.v(TAG, "surfaceChanged ${width}x${height}")
            mWidth = width
            mHeight = height
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            Log.v(TAG, "surfaceDestroyed")
            mPlaybackSurface = null
            releasePlayer()
        }
    }




    /**
     * Adding the view to mLayout is what leads the system to create the surface later and fire
     * surfaceCreated. No player exists until then.
     */
    fun createPlaybackSurface() {
        Log.i(TAG,"createPlaybackSurface()")
        mPlaybackView = SurfaceView(this)
        val holder = mPlaybackView!!.holder
        holder.addCallback(mPreviewHolderCallback)
        mLayout!!.addView(mPlaybackView)
    }

    private fun createPlayer() {
        Log.i(TAG, "createPlayer()")

        // Guards against a second player, for example when a reconnect path calls this while the
        // old player is still held.
        if (mPlayer != null) {
            Log.e(TAG, "Already have player instance")
            return
        }
        Log.i(TAG, "mUri $mUri  mPlayerConfig $mPlayerConfig | mSldpConfig $mSldpConfig | mSrtConfig $mSrtConfig")
        if (mUri == null || mPlayerConfig == null || mSldpConfig == null || mSrtConfig == null) {
            Log.e(TAG, "No stream config")
            return
        }
        // A URI with no scheme such as srt: is rejected before any player is made.
        if (Uri.parse(mUri!!).scheme == null) {
            Log.e(TAG, "No scheme found")
            return
        }
        if (mPlaybackSurface == null) {
            Log.e(TAG, "No playback surface")
            return
        }

        // The indicator is shown until onPlaybackStateChanged reports PLAYING.
        setIndicator(true)
        mPlayer = SldpPlayer()
        mPlayer!!.setListener(this)
        mPlayer!!.setSurface(mPlaybackSurface)
        // mSldpConfig passes the null check above, but only the player and SRT configs go to
        // createStream.
        mConnectionId = mPlayer!!.createStream(mPlayerConfig!!, mSrtConfig!!)
        Log.i(TAG,"createPlayer -> mPlayer $mPlayer")
    }

    /**
     * Parses mUri with java.net.URI. HostName.asAddress gives null for a name that is not an IP
     * literal, so such hosts are stored as written. java.net.URI reports -1 as the port when the
     * URI has none.
     */
    fun setSrtHost(uri: String?) {
        try {
            val javaUri: URI = URI(uri)
            val hostname = HostName(javaUri.host)
            val address = hostname.asAddress()
            // IPv6 hosts are passed in their full form
            if (address != null && address.isIPv6()) {
                mSrtConfig!!.host = address.toFullString()
            } else {
                mSrtConfig!!.host = javaUri.host
            }
            mSrtConfig!!.port = javaUri.port
        } catch (ex: URISyntaxException) {
            // No host or port can be had, so createPlayer refuses to start without a stream.
            Log.e(TAG, "setSrtHost exception $ex")
            mUri = null
        } catch (ex: Exception) {
            Log.e(TAG, "setSrtHost exception $ex")
        }
    }


    fun updatePlayerRatio() {
        val size = mPlayer!!.size
        if (size == null) return
        // The AspectFrameLayout takes the video's ratio, so the surface keeps the stream's shape.
        mLayout!!.setAspectRatio(size.ratio)
        Log.d(TAG, "updatePlayerRatio video: $size")
    }

    fun releasePlayer() {
        Log.d(TAG, "releasePlayer enter $mPlayer | $mConnectionId")
        if (mPlayer != null) {
            // A null id or any id other than -1 counts as a live connection. After the call the id
            // becomes -1, so a second call releases no connection again.
            if (null == mConnectionId || mConnectionId != -1) {
                Log.d(TAG, "releaseConnection $mConnectionId")
                mConnectionId?.let {
                    mPlayer!!.releaseConnection(it)
                }
                mConnectionId = -1
            }
            try {
                // mPlayer becomes null only if release does not throw, and createPlayer builds a
                // new player only after that.
                mPlayer!!.release()
                mPlayer = null
            } catch (oops: Exception) {
                Log.e(TAG, "releasePlayer e=" + oops.localizedMessage)
            }
        }
    }

    fun setIndicator(show: Boolean) {
        mIndicator!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showToast(text: String?) {
        // The previous toast is cancelled first, so quick messages replace each other and do not
        // queue.
        if (mToast != null) {
            mToast!!.cancel()
        }
        mToast = Toast.makeText(this, text, Toast.LENGTH_LONG)
        mToast?.show()
    }

    override fun getHandler(): Handler {
       // Returns the handler made in onCreate; calling it before onCreate throws on the null
       // assertion.
       return mHandler!!
    }

    override fun onConnectionStateChanged(
        connectionId: Int,
        state: SldpPlayer.CONNECTION_STATE?,
        status: SldpPlayer.STATUS?,
        info: JSONObject?
    ) {
        Log.d(TAG, "onConnectionStateChanged state=$state | status=$status")
        // Events are ignored unless they belong to the current connection. Once releasePlayer sets
        // the id to -1, late events from the old connection are dropped.
        if (mConnectionId == null || mConnectionId != connectionId) {
            return
        }

        // The steady warning appears only when the stream asked for steady mode.
        if (state == SldpPlayer.CONNECTION_STATE.STEADY_SUPPORT_CHECK && status == SldpPlayer.STATUS.STEADY_UNSUPPORTED) {
            if (mSldpConfig!!.steady) {
                showToast(resources.getString(R.string.steady_unsupported))
            }
        }
        if (state == SldpPlayer.CONNECTION_STATE.DISCONNECTED) {
            // Handshake and auth failures stop playback for good, while connection failures and
            // any other status rebuild the player after release.
            var reconnect = false
            when (status) {
                SldpPlayer.STATUS.HANDSHAKE_FAIL -> {
                    reconnect = false
                    // For these statuses info is assumed non-null. An empty JSON object shows the
                    // plain message, and any other object is formatted into the text.
                    if (info!!.length() == 0) {
                        showToast(resources.getString(R.string.connection_status_handshake_fail))
                    } else {
                        showToast(
                            java.lang.String.format(
                                getString(R.string.connection_status_fail),
                                info.toString()
                            )
                        )
                    }
                }
                SldpPlayer.STATUS.AUTH_FAIL -> {
                    reconnect = false
                    if (info!!.length() == 0) {
                        showToast(resources.getString(R.string.connection_status_auth_fail))
                    } else {
                        showToast(
                            java.lang.String.format(
                                getString(R.string.connection_status_auth_fail_info),
                                info.toString()
                            )
                        )
                    }
                }
                SldpPlayer.STATUS.CONN_FAIL -> {
                    showToast(resources.getString(R.string.connection_status_conn_fail))
                    reconnect = true
                }
                else -> {
                    if (info!!.length() == 0) {
                        showToast(resources.getString(R.string.connection_status_unknown_fail))
                    } else {
                        showToast(
                            java.lang.String.format(
                                getString(R.string.connection_status_fail),
                                info.toString()
                            )
                        )
                    }
                    reconnect = true
                }
            }
            // Release must come before createPlayer, which returns early while mPlayer is still
            // set.
            releasePlayer()
            if (reconnect) {
                createPlayer()
            }
        }
    }

    override fun onPlaybackStateChanged(
        state: SldpPlayer.PLAYBACK_STATE?,
        status: SldpPlayer.STATUS?,
        detailMessage: String?
    ) {
        when (state) {
            // A BUFFERING state carrying STEADY_UNSUPPORTED leaves the indicator as it is.
            SldpPlayer.PLAYBACK_STATE.BUFFERING -> if (status != SldpPlayer.STATUS.STEADY_UNSUPPORTED) {
                setIndicator(true)
            }
            SldpPlayer.PLAYBACK_STATE.PLAYING -> setIndicator(false)
            SldpPlayer.PLAYBACK_STATE.UPDATING_VIDEO -> updatePlayerRatio()
            // Every failure releases the player. Only NO_DATA builds it again, while CODEC_ERROR
            // just reports its detail message if there is one.
            SldpPlayer.PLAYBACK_STATE.FAILED -> {
                releasePlayer()
                if (status == SldpPlayer.STATUS.CODEC_ERROR) {
                    if (detailMessage != null && detailMessage.isNotEmpty()) {
                        Log.e(TAG, detailMessage)
                        showToast(
                            java.lang.String.format(
                                getString(R.string.playback_status_codec_error),
                                detailMessage
                            )
                        )
                    }
                } else if (status == SldpPlayer.STATUS.NO_DATA) {
                    showToast(resources.getString(R.string.playback_status_no_data))
                    createPlayer()
                }
            }
            else -> {}
        }
    }

    override fun onIcyMeta(connectionId: Int, meta: ByteArray?) {
        // The bytes are decoded as UTF-8, and the trim removes spaces and control characters at
        // both ends.
        val metaStr = meta!!.toString(Charsets.UTF_8)
        val input = metaStr.trim { it <= ' ' }
        Log.v(TAG, "onIcyMeta $connectionId | input=$input")
        try {
            if (input.startsWith("StreamTitle=")) {
                // The title is the text between the first and last single quote. For
                // StreamTitle='Abc'; the quote sits at index 12, so start is 13, end is 16, and
                // the title is Abc. Without quotes, start is 0 and end is -1, so substring throws
                // and the whole input is shown.
                val start = input.indexOf('\'') + 1
                val end = input.lastIndexOf('\'')
                mTitle = input.substring(start, end)
                showToast(mTitle)
            } else {
                showToast(input)
            }
        } catch (ignored: IndexOutOfBoundsException) {
            showToast(input)
        }
    }

    override fun onRtmpMeta(connectionId: Int, metadata: JSONObject?) {
        Log.d(TAG, "onRtmpMeta $connectionId $metadata")
    }

}
