/*
 * Plays one SRT live stream full-screen with SldpPlayer, showing a progress indicator and toasts
 * as its state changes. onCreate binds the views and builds the player, SLDP and SRT configs from
 * a fixed Stream. onStart adds a SurfaceView whose holder callback creates the player once the
 * surface exists, and onStop removes that view so the callback releases the player. The player
 * reports back through the PlayerListener methods, which toggle the indicator, resize the aspect
 * layout, and release or recreate the player on failures. mPlayer, mConnectionId and
 * mPlaybackSurface are the shared state: at most one player exists, and connection events are
 * acted on only for the current connection id.
 */
package media.hiway.snaitechtv

import android.app.UiModeManager
import android.content.res.Configuration
import android.graphics.Point
import android.net.ConnectivityManager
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

import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URISyntaxException

import kotlin.text.Charsets

import media.hiway.snaitechtv.BaseActivity.BaseActivity
import media.hiway.snaitechtv.Models.Stream
import media.hiway.snaitechtv.Utils.AspectFrameLayout
import media.hiway.snaitechtv.Utils.SettingsUtils

import org.json.JSONObject

class MainActivity : BaseActivity(), SldpPlayer.PlayerListener {
    private val TAG = "MainActivity"

    var mIndicator: ProgressBar? = null
    var mVideoQuality: Button? = null
    var mAudioQuality: Button? = null
    var mControlsBar: LinearLayout? = null

    var mHandler: Handler? = null
    var mSldpConfig: SldpConfig? = null
    var mPlayerConfig: PlayerConfig? = null
    var mSrtConfig: SrtConfig? = null


    /**
     * The single player instance; createPlayer refuses to build a second while this is non-null,
     * and releasePlayer resets it to null.
     */
    var mPlayer: SldpPlayer? = null
    var mPlaybackView: SurfaceView? = null
    var mPlaybackSurface: Surface? = null
    var mUri: String? = null
    /**
     * Id returned by createStream; null until the first stream is created and -1 after
     * releasePlayer, so later events for an old connection fail the id check in
     * onConnectionStateChanged.
     */
    var mConnectionId: Int? = null
    /**
     * The last toast shown, kept so each new message cancels the previous one instead of queuing
     * behind it.
     */
    var mToast: Toast? = null
    /**
     * Ties the player's lifetime to the surface: the player needs a live Surface, so it is built
     * in surfaceCreated and torn down in surfaceDestroyed.
     */
    var mPreviewHolderCallback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            Log.v(TAG, "surfaceCreated")
            // Stored before createPlayer runs, because createPlayer returns early while this is
            // null.
            mPlaybackSurface = holder.surface

            createPlayer()
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            Log.v(TAG, "surfaceChanged " + width + "x" + height)
            // Last reported surface size in pixels.
            mWidth = width
            mHeight = height
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            Log.v(TAG, "surfaceDestroyed")
            mPlaybackSurface = null
            // The surface is cleared first, so the released player cannot be recreated until a new
            // surface arrives.
            releasePlayer()
        }
    }
    var mLayout: AspectFrameLayout? = null
    var mWidth = 0
    var mHeight = 0
    var mTitle: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        // Views must be bound before any player callback, since setIndicator and updatePlayerRatio
        // dereference them with !!.
        bindControls()
        mHandler = Handler()
        // Configs are built here, before onStart adds the surface, so createPlayer finds them set
        // when surfaceCreated fires.
        createConfig()

    }

    override fun onStart() {
        super.onStart()
        // Each start adds a new SurfaceView, which onStop removes again; its surfaceCreated
        // callback creates the player.
        createPlaybackSurface()
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Removing the view destroys its surface, which triggers surfaceDestroyed and therefore
        // releasePlayer.
        mLayout!!.removeView(mPlaybackView)

    }

    private fun bindControls(){
        mIndicator = findViewById(R.id.indicator)
        mLayout = findViewById(R.id.player_afl)
        mVideoQuality = findViewById(R.id.quality_video)
        mAudioQuality = findViewById(R.id.quality_audio)
        mControlsBar = findViewById(R.id.player_controls)

    }


    /**
     * Copies host and port from uri into mSrtConfig. An IPv6 literal such as [::1] is rewritten to
     * its full form 0000:0000:0000:0000:0000:0000:0000:0001 without brackets. Names and IPv4 hosts
     * are passed through exactly as URI.getHost returns them. A URI without a port yields -1. On
     * URISyntaxException both fields keep their previous values.
     */
    fun setSrtHost(uri: String?) {
        try {
            val hostUri = URI(uri)
            val address = HostName(hostUri.host).asAddress()
            if (address != null && address.isIPv6) {
                mSrtConfig!!.host = address.toFullString()
            } else {
                mSrtConfig!!.host = hostUri.host
            }
            mSrtConfig!!.port = hostUri.port
        } catch (e: URISyntaxException) {

        }
    }

    fun createPlaybackSurface() {
        mPlaybackView = SurfaceView(this)
        mPlaybackView!!.holder.addCallback(mPreviewHolderCallback)
        mLayout!!.addView(mPlaybackView)
    }
    /**
     * The guards run in order: an existing player, any missing config or URI, a URI without a
     * scheme, or no surface each abort with a log and no player. Otherwise it shows the indicator
     * and opens the stream with the player and SRT configs; mSldpConfig is checked but not passed
     * here.
     */
    private fun createPlayer() {
        if (mPlayer != null) {
            Log.e(TAG, "Already have player instance")
            return
        }
        Log.i(TAG, "mUri " + mUri + "  mPlayerConfig " + mPlayerConfig + " | mSldpConfig " + mSldpConfig + " | mSrtConfig " + mSrtConfig)
        if (mUri == null || mPlayerConfig == null || mSldpConfig == null || mSrtConfig == null) {
            Log.e(TAG, "No stream config")
            return
        }
        val uri = Uri.parse(mUri)
        if (uri.scheme == null) {
            Log.e(TAG, "No scheme found")
            return
        }
        if (mPlaybackSurface == null) {
            Log.e(TAG, "No playback surface")
            return
        }
        setIndicator(true)
        mPlayer = SldpPlayer()
        mPlayer!!.setListener(this)
        mPlayer!!.setSurface(mPlaybackSurface!!)
        // This id is what onConnectionStateChanged and releasePlayer match against.
        mConnectionId = mPlayer!!.createStream(mPlayerConfig!!, mSrtConfig!!)
    }
    /**
     * Fills the three configs from a hard-coded Stream; values not assigned below are read from
     * the Stream as constructed.
     */
    fun createConfig() {
        Log.i(TAG,"createConfig()")
        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
        val isTv = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        mPlayerConfig = PlayerConfig()
        mSldpConfig = SldpConfig()
        mSrtConfig = SrtConfig()

        val stream = Stream(
            "sample",
            "srt://srt-stream3.media.example:9719"
        );

        stream.streamid = "live"
        stream.pbkeylen = 16
        stream.srt_mode = 0

        mPlayerConfig!!.bufferingMs = stream.buffering
        mUri = stream.uri

        Log.i(TAG,"mUri $mUri");

        mPlayerConfig!!.disableMediaSyncApi = isTv
        // stream.mode is used as an ordinal into MODE.values(), so it must lie between 0 and the
        // number of modes minus one, or this throws ArrayIndexOutOfBoundsException.
        mPlayerConfig!!.mode = SldpPlayer.MODE.values()[stream.mode]
        mSldpConfig!!.uri = stream.uri
        mSldpConfig!!.offsetMs = stream.offset
        mSldpConfig!!.steady = stream.steady_enabled
        mSldpConfig!!.preferredBitrate = stream.bitrate

        // A positive requested bitrate is raised by 1000, so 500000 becomes 501000. Zero or less
        // is kept, except on a TV, where it becomes 1412000.
        if (mSldpConfig!!.preferredBitrate > 0) {
            mSldpConfig!!.preferredBitrate += 1000
        } else if (isTv) {
            mSldpConfig!!.preferredBitrate = 1412000
        }
        val displaySize: Point = SettingsUtils.getDisplaySize(this)
        // Streams are capped at the display size, and on a TV playback also starts at that size.
        mSldpConfig!!.resolutionLimit = SldpPlayer.Size(displaySize.x, displaySize.y)
        if (isTv) {
            mSldpConfig!!.initialResolution = mSldpConfig!!.resolutionLimit
        }
        mSldpConfig!!.abrMode = SldpPlayer.ABR_MODE.MANUAL
        // Runs after mUri is set, so the SRT host and port come from the same URI as the SLDP
        // config.
        setSrtHost(mUri)
        mSrtConfig!!.pbkeylen = stream.pbkeylen;
        mSrtConfig!!.passphrase = stream.passphrase

        mSrtConfig!!.latency = stream.latency
        mSrtConfig!!.maxbw = stream.maxbw
        mSrtConfig!!.streamid = stream.streamid;
        mSrtConfig!!.connectMode = stream.srt_mode;

        Log.i(TAG,"createConfig() | $mSrtConfig");

    }

    /**
     * The controls bar is hidden whichever way the indicator goes.
     */
    fun setIndicator(show: Boolean) {
        mIndicator!!.visibility = if (show) View.VISIBLE else View.GONE
        mControlsBar!!.visibility = View.GONE
    }


    /**
     * Does nothing until the player reports a size; otherwise it matches the layout's aspect ratio
     * to the video and toasts the video dimensions.
     */
    fun updatePlayerRatio() {
        val videoSize = mPlayer!!.size ?: return
        mLayout!!.setAspectRatio(videoSize.ratio)
        val sizeLine = String.format(getString(R.string.video_quality), videoSize)
        showToast(sizeLine)
        Log.d(TAG, "video: $videoSize")
    }

    /**
     * Calling it again once mPlayer is null does nothing. The connection is released only when an
     * id exists, and mConnectionId becomes -1 before the player itself is released.
     */
    fun releasePlayer() {
        Log.d(TAG, "releasePlayer enter")
        if (mPlayer != null) {
            if (mConnectionId == null || mConnectionId != -1) {
                Log.d(TAG, "releaseConnection " + mConnectionId)
                if (mConnectionId != null) {
                    mPlayer!!.releaseConnection(mConnectionId!!)
                }
                mConnectionId = -1
            }
            mPlayer!!.release()
            mPlayer = null
        }
    }

    /**
     * Requires onCreate to have run, since the handler is created there.
     */
    override fun getHandler(): Handler {
        return mHandler!!
    }

    override fun onConnectionStateChanged(
        connectionId: Int,
        state: SldpPlayer.CONNECTION_STATE?,
        status: SldpPlayer.STATUS?,
        info: JSONObject?
    ) {
        // Ignores events for any connection other than the current one, including events that
        // arrive after releasePlayer has set the id to -1.
        if (mConnectionId == null || mConnectionId != connectionId) {
            return
        }
        var reCreatePlayer = false
        if (state == SldpPlayer.CONNECTION_STATE.STEADY_SUPPORT_CHECK) {
            if (status == SldpPlayer.STATUS.STEADY_UNSUPPORTED && mSldpConfig!!.steady) {
                showToast(R.string.steady_unsupported)
            }
        }
        // Every disconnect releases the player. Only CONN_FAIL and unlisted statuses rebuild it;
        // auth and handshake failures leave playback stopped with a message.
        if (state == SldpPlayer.CONNECTION_STATE.DISCONNECTED) {
            when (status) {
                SldpPlayer.STATUS.CONN_FAIL -> {
                    reCreatePlayer = true
                    showToast(R.string.connection_status_conn_fail)
                }
                SldpPlayer.STATUS.AUTH_FAIL -> {
                    if (info!!.length() == 0) {
                        showToast(R.string.connection_status_auth_fail)
                    } else {
                        showToast(String.format(getString(R.string.connection_status_auth_fail_info), info.toString()))
                    }
                }
                SldpPlayer.STATUS.HANDSHAKE_FAIL -> {
                    if (info!!.length() == 0) {
                        showToast(R.string.connection_status_handshake_fail)
                    } else {
                        showToast(String.format(getString(R.string.connection_status_fail), info.toString()))
                    }
                }
                else -> {
                    reCreatePlayer = true
                    if (info!!.length() == 0) {
                        showToast(R.string.connection_status_unknown_fail)
                    } else {
                        showToast(String.format(getString(R.string.connection_status_fail), info.toString()))
                    }
                }
            }
            releasePlayer()
            // createPlayer succeeds here because releasePlayer just cleared mPlayer and the
            // surface is still held.
            if (reCreatePlayer)  createPlayer()
        }
    }

    override fun onRtmpMeta(connectionId: Int, metadata: JSONObject?) {

    }

    override fun onPlaybackStateChanged(
        state: SldpPlayer.PLAYBACK_STATE?,
        status: SldpPlayer.STATUS?,
        detailMessage: String?
    ) {
        when (state) {
            SldpPlayer.PLAYBACK_STATE.BUFFERING -> {
                if (status == SldpPlayer.STATUS.STEADY_UNSUPPORTED) {
                    showToast(R.string.steady_buffering_issue)
                } else {
                    setIndicator(true)
                }
            }
            SldpPlayer.PLAYBACK_STATE.PLAYING -> setIndicator(false)
            SldpPlayer.PLAYBACK_STATE.UPDATING_VIDEO -> updatePlayerRatio()
            // The failed player is released first, so only NO_DATA retries. A codec error with a
            // null or empty message ends playback without a toast.
            SldpPlayer.PLAYBACK_STATE.FAILED -> {
                releasePlayer()
                when (status) {
                    SldpPlayer.STATUS.CODEC_ERROR -> {
                        if (detailMessage != null && !detailMessage.isEmpty()) {
                            Log.e(TAG, detailMessage)
                            showToast(String.format(getString(R.string.playback_status_codec_error), detailMessage))
                        }
                    }
                    SldpPlayer.STATUS.NO_DATA -> {
                        showToast(R.string.playback_status_no_data)
                        createPlayer()
                    }
                    else -> {}
                }

            }
            else -> {}

        }
    }

    /**
     * Decodes ICY metadata as UTF-8 and trims every character up to and including space from both
     * ends. It then toasts the stream title or, if no title can be cut out, the whole text.
     */
    override fun onIcyMeta(connectionId: Int, meta: ByteArray?) {
        try {
            val str = String(meta!!, Charsets.UTF_8)
            val text: String = str.trim { it <= ' ' }
            Log.v(TAG, text)
            if (text.startsWith("StreamTitle=")) {
                // For StreamTitle='Song'; the quotes sit at 12 and 17, giving substring(13, 17),
                // which is Song. With no quote the bounds become 0 and -1, and with a single quote
                // the start passes the end; both cases throw, and the full text is shown instead.
                try {
                    // the title is the text between the first and the last single quote
                    mTitle = text.substring(text.indexOf('\'') + 1, text.lastIndexOf('\''))
                    showToast(mTitle)
                } catch (e: IndexOutOfBoundsException) {
                    showToast(text)
                }
            } else {
                showToast(text)
            }


        } catch (e: UnsupportedEncodingException) {

        }


    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    val isConnected: Boolean
        get() {
            val connMgr = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connMgr.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }

    /**
     * Cancels any toast still showing, so only the newest message is visible.
     */
    fun showToast(resId: Int) {
        if (mToast != null) {
            mToast!!.cancel()
        }
        mToast = Toast.makeText(this, resId, Toast.LENGTH_LONG)
        if (mToast != null) {
            mToast!!.show()
        }
    }

    /**
     * Shares mToast with the resource overload, so a text toast also replaces a resource toast and
     * vice versa.
     */
    fun showToast(text: String?) {
        if (mToast != null) {
            mToast!!.cancel()
        }
        mToast = Toast.makeText(this, text, Toast.LENGTH_LONG)
        if (mToast != null) {
            mToast!!.show()
        }
    }

}
