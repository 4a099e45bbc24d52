/*
 * Exercises HomeActivity under Robolectric, with a SurfaceView shadow that supplies a real
 * Surface. Each test waits until the playback view exists. The tests then check the SRT and SLDP
 * settings taken from a stream, that playback starts only once the surface is created, the buttons
 * that open the HLS and LL-HLS screens, and the listener callbacks through the shared
 * checkConnectionStates and checkPlaybackStates.
 */
package media.hiway.snaitechtv.Home

import android.app.UiModeManager
import android.content.res.Configuration
import android.view.View
import java.net.URI
import media.hiway.snaitechtv.Hls.View.HlsActivity
import media.hiway.snaitechtv.Home.View.HomeActivity
import media.hiway.snaitechtv.LLHls.View.LLHlsActivity
import media.hiway.snaitechtv.Models.Stream
import media.hiway.snaitechtv.TestBackend
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The landscape 960x540 dp mdpi qualifier makes the screen 960x540 px, which the config test
 * expects back as the resolution limit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSurfaceViewWithSurface::class], qualifiers = "w960dp-h540dp-land-mdpi")
class HomeActivityTest {

    /**
     * Sets up HomeActivity and polls (limit 30000) until mPlaybackView exists, since it is not yet
     * there when setup returns.
     */
    private fun start(): HomeActivity {
        TestBackend.url
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        TestBackend.await(30000) { home.mPlaybackView != null }
        return home
    }

    /**
     * Lambdas read the activity's fields at each call, so the checks see the current player and
     * connection id after a reconnect; steady writes into the current SLDP config.
     */
    private fun screen(a: HomeActivity) = SldpScreen(a, { a.mPlaybackView!! }, { a.mPlayer }, { a.mConnectionId },
        a.mIndicator!!, { a.mSldpConfig!!.steady = it })

    @Test
    fun firstLiveStreamPlaysOnceTheSurfaceExistsAndButtonsOpenThePlayers() {
        val home = start()
        val port = URI(TestBackend.url).port
        assertEquals(View.GONE, home.loadingBar!!.visibility)
        val srt = home.mSrtConfig!!
        assertEquals(listOf("localhost", port, "referee-live", 16, "srt://localhost:$port", 0, null),
            listOf(srt.host, srt.port, srt.streamid, srt.pbkeylen, home.mSldpConfig!!.uri,
                home.mSldpConfig!!.preferredBitrate, home.mSldpConfig!!.initialResolution))
        // No player exists until a surface is created.
        assertNull(home.mPlayer)

        // Creating the surface starts a connection: the indicator shows and a positive id is
        // assigned; idling the main looper then hides the indicator.
        createSurface(home.mPlaybackView!!)
        assertEquals(View.VISIBLE, home.mIndicator!!.visibility)
        assertTrue(home.mConnectionId!! > 0)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, home.mIndicator!!.visibility)

        home.checkButton!!.performClick()
        assertEquals(HlsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.llhlsButton!!.performClick()
        assertEquals(LLHlsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun configTakesEveryStreamSettingWithTheBitrateAndTvRules() {
        val home = start()
        // Worked numbers: bitrate 2000000 comes back as preferred bitrate 2001000, and host [::1]
        // is written out as the full eight-group IPv6 form.
        home.createConfig(Stream("cam", "srt://[::1]:9000", "cam-live").apply {
            buffering = 500; offset = 200; steady_enabled = true; bitrate = 2000000
            passphrase = "secret"; latency = 120; maxbw = 3; srt_mode = 1
        })
        val (player, sldp, srt) = Triple(home.mPlayerConfig!!, home.mSldpConfig!!, home.mSrtConfig!!)
        assertEquals(listOf(500, false, "srt://[::1]:9000", 200, true, 2001000, 960, 540),
            listOf(player.bufferingMs, player.disableMediaSyncApi, sldp.uri, sldp.offsetMs, sldp.steady,
                sldp.preferredBitrate, sldp.resolutionLimit.width, sldp.resolutionLimit.height))
        assertEquals(listOf("0000:0000:0000:0000:0000:0000:0000:0001", 9000, 16, "secret", 120, 3, "cam-live", 1),
            listOf(srt.host, srt.port, srt.pbkeylen, srt.passphrase, srt.latency, srt.maxbw, srt.streamid, srt.connectMode))

        // In TV UI mode the media sync API is turned off, a stream without a bitrate gets 1412000,
        // and the initial resolution is the same object as the resolution limit.
        shadowOf(home.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        home.createConfig(Stream("cam", "srt://localhost:9000", "cam-live"))
        assertTrue(home.mPlayerConfig!!.disableMediaSyncApi)
        assertEquals(1412000, home.mSldpConfig!!.preferredBitrate)
        assertSame(home.mSldpConfig!!.resolutionLimit, home.mSldpConfig!!.initialResolution)
    }

    @Test
    fun connectionStatesToastAndReconnectWhereTheCodeSays() {
        val home = start()
        // Both listener tests need a live connection, so they create the surface and idle the
        // looper first.
        createSurface(home.mPlaybackView!!)
        ShadowLooper.idleMainLooper()
        checkConnectionStates(screen(home))
    }

    @Test
    fun playbackStatesDriveTheSpinnerToastsAndReconnectsAndIcyTitlesShow() {
        val home = start()
        createSurface(home.mPlaybackView!!)
        ShadowLooper.idleMainLooper()
        checkPlaybackStates(screen(home), null)
    }
}
