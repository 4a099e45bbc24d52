/*
 * Shared Robolectric helpers for screens that act as SldpPlayer.PlayerListener. A surface-giving
 * SurfaceView shadow and createSurface stand in for the platform creating a surface, which is what
 * starts a player. SldpScreen bundles the listener with lambdas for its current view, player,
 * connection id and steady flag. The two check functions call the listener directly with each
 * status, then assert the toast text and whether a fresh player took over.
 */
package media.hiway.snaitechtv.Home

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.dorsara.libsldp.SldpPlayer
import com.dorsara.libsldp.SldpPlayer.CONNECTION_STATE.DISCONNECTED
import com.dorsara.libsldp.SldpPlayer.CONNECTION_STATE.STEADY_SUPPORT_CHECK
import com.dorsara.libsldp.SldpPlayer.PLAYBACK_STATE.BUFFERING
import com.dorsara.libsldp.SldpPlayer.PLAYBACK_STATE.FAILED
import com.dorsara.libsldp.SldpPlayer.PLAYBACK_STATE.PLAYING
import com.dorsara.libsldp.SldpPlayer.STATUS.*
import media.hiway.snaitechtv.R
import org.json.JSONObject
import org.junit.Assert.*
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.ShadowToast

/** Robolectric's SurfaceView holder gives no surface; this one gives one, as a shown SurfaceView's does. */
@Implements(SurfaceView::class)
class ShadowSurfaceViewWithSurface : ShadowSurfaceView() {
    /**
     * One holder per shadow, so the callbacks the view registers stay on the object createSurface
     * reads; each getSurface builds a new Surface over a new SurfaceTexture.
     */
    private val holder = object : FakeSurfaceHolder() {
        override fun getSurface() = Surface(SurfaceTexture(false))
    }

    @Implementation
    override fun getHolder(): SurfaceHolder = holder
}

/** The platform's surfaceCreated for a playback view. */
fun createSurface(view: SurfaceView) {
    // The cast holds only while the view is shadowed by ShadowSurfaceView, whose holder is a
    // FakeSurfaceHolder.
    val holder = view.holder as ShadowSurfaceView.FakeSurfaceHolder
    // toList copies the callbacks first, so a callback that adds or removes callbacks during
    // surfaceCreated cannot break the loop.
    holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
}

/** An SLDP screen (HomeActivity or the sample MainActivity) with a started player. */
class SldpScreen(
    val listener: SldpPlayer.PlayerListener, val view: () -> SurfaceView, val player: () -> SldpPlayer?,
    val id: () -> Int?, val indicator: View, val steady: (Boolean) -> Unit
)

fun text(id: Int): String = RuntimeEnvironment.getApplication().getString(id)
/**
 * Text of the latest toast, or null if none has been shown.
 */
fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/**
 * The cases run in order and depend on each other: steady is turned on midway, and each row
 * recreates the surface if the previous row left no player.
 */
fun checkConnectionStates(s: SldpScreen) {
    val none = JSONObject()
    val info = JSONObject().put("code", 7)
    val shown = ShadowToast.shownToastCount()
    /**
     * An event for another connection id (current + 1000) must be ignored, and steady-unsupported
     * while steady is off shows no toast; an unchanged toast count confirms both.
     */
    s.listener.onConnectionStateChanged(s.id()!! + 1000, DISCONNECTED, CONN_FAIL, none)
    s.listener.onConnectionStateChanged(s.id()!!, STEADY_SUPPORT_CHECK, STEADY_UNSUPPORTED, none)
    assertEquals(shown, ShadowToast.shownToastCount())
    /**
     * With steady on, the same notice now shows the steady-unsupported text.
     */
    s.steady(true)
    s.listener.onConnectionStateChanged(s.id()!!, STEADY_SUPPORT_CHECK, STEADY_UNSUPPORTED, none)
    assertEquals(text(R.string.steady_unsupported), toast())
    /**
     * Each row gives status, details, whether a player remains (a reconnect) and the toast.
     * CONN_FAIL and SUCCESS reconnect, while handshake and auth failures stop. Non-empty details
     * replace the fixed text with a prefix plus the JSON.
     */
    for ((status, details, reconnects, message) in listOf(
        listOf(CONN_FAIL, none, true, text(R.string.connection_status_conn_fail)),
        listOf(SUCCESS, none, true, text(R.string.connection_status_unknown_fail)),
        listOf(SUCCESS, info, true, "Connection failed: {\"code\":7}"),
        listOf(HANDSHAKE_FAIL, none, false, text(R.string.connection_status_handshake_fail)),
        listOf(HANDSHAKE_FAIL, info, false, "Connection failed: {\"code\":7}"),
        listOf(AUTH_FAIL, none, false, text(R.string.connection_status_auth_fail)),
        listOf(AUTH_FAIL, info, false, "Authentication failed: {\"code\":7}")
    )) {
        if (s.player() == null) createSurface(s.view())
        val id = s.id()!!
        s.listener.onConnectionStateChanged(id, DISCONNECTED, status as SldpPlayer.STATUS, details as JSONObject)
        assertEquals(message, toast())
        assertEquals("$status $details", reconnects, s.player() != null)
        // A reconnect must open a new connection id.
        if (reconnects == true) assertNotEquals(id, s.id())
    }
}

/** steadyBuffering: the toast a steady-unsupported buffering notice shows, if any. */
fun checkPlaybackStates(s: SldpScreen, steadyBuffering: String?) {
    // BUFFERING shows the indicator and PLAYING hides it.
    s.listener.onPlaybackStateChanged(BUFFERING, SUCCESS, null)
    assertEquals(View.VISIBLE, s.indicator.visibility)
    s.listener.onPlaybackStateChanged(PLAYING, SUCCESS, null)
    assertEquals(View.GONE, s.indicator.visibility)
    // BUFFERING with STEADY_UNSUPPORTED keeps the indicator hidden; any toast it shows must equal
    // steadyBuffering, which HomeActivityTest passes as null.
    var shown = ShadowToast.shownToastCount()
    s.listener.onPlaybackStateChanged(BUFFERING, STEADY_UNSUPPORTED, null)
    assertEquals(View.GONE, s.indicator.visibility)
    assertEquals(steadyBuffering, if (ShadowToast.shownToastCount() > shown) toast() else null)

    // A NO_DATA failure toasts and replaces the player with a new instance.
    val old = s.player()
    s.listener.onPlaybackStateChanged(FAILED, NO_DATA, null)
    assertEquals(text(R.string.playback_status_no_data), toast())
    assertTrue(s.player() != null && s.player() !== old)
    // CODEC_ERROR leaves no player; an empty description shows no toast, while "bad profile" shows
    // as "Codec error: bad profile".
    shown = ShadowToast.shownToastCount()
    s.listener.onPlaybackStateChanged(FAILED, CODEC_ERROR, "")
    assertNull(s.player())
    assertEquals(shown, ShadowToast.shownToastCount())
    createSurface(s.view())
    s.listener.onPlaybackStateChanged(FAILED, CODEC_ERROR, "bad profile")
    assertEquals("Codec error: bad profile", toast())
    assertNull(s.player())

    // ICY titles: a quoted StreamTitle value is taken from between its quotes; text without both
    // quotes is shown as is, only trimmed, e.g. " News\n" becomes "News".
    for ((meta, title) in listOf(
        "StreamTitle='Live: Final';\u0000\u0000" to "Live: Final",
        "StreamTitle=Final" to "StreamTitle=Final",
        "StreamTitle='Final" to "StreamTitle='Final",
        " News\n" to "News"
    )) {
        s.listener.onIcyMeta(1, meta.toByteArray())
        assertEquals(title, toast())
    }
}
