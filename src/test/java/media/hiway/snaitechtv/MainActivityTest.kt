/*
 * Plays the sample SRT stream in MainActivity, using a SurfaceView shadow that can supply a
 * surface, and reuses the shared Home checks for connection and playback states. start creates the
 * surface on the playback view so playback can begin. screen wraps the activity in an SldpScreen
 * whose lambdas read the view, player and connection id each time they are called, so values
 * replaced by a reconnect are still seen.
 */
package media.hiway.snaitechtv

import android.view.View
import media.hiway.snaitechtv.Home.SldpScreen
import media.hiway.snaitechtv.Home.ShadowSurfaceViewWithSurface
import media.hiway.snaitechtv.Home.checkConnectionStates
import media.hiway.snaitechtv.Home.checkPlaybackStates
import media.hiway.snaitechtv.Home.createSurface
import media.hiway.snaitechtv.Home.text
import media.hiway.snaitechtv.Home.toast
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSurfaceViewWithSurface::class])
class MainActivityTest {

    private fun start(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        createSurface(main.mPlaybackView!!)
        return main
    }

    /**
     * The last lambda writes the steady flag into mSldpConfig, so the shared checks can switch it.
     */
    private fun screen(a: MainActivity) = SldpScreen(a, { a.mPlaybackView!! }, { a.mPlayer }, { a.mConnectionId },
        a.mIndicator!!, { a.mSldpConfig!!.steady = it })

    @Test
    fun sampleStreamPlaysAndShowsTheVideoSize() {
        val main = start()
        val srt = main.mSrtConfig!!
        assertEquals(listOf("srt-stream3.media.example", 9719, "live", 16, 0),
            listOf(srt.host, srt.port, srt.streamid, srt.pbkeylen, srt.connectMode))
        assertEquals("srt://srt-stream3.media.example:9719", main.mSldpConfig!!.uri)
        assertEquals(View.VISIBLE, main.mIndicator!!.visibility)
        // A positive connection id means the stream was opened during setup.
        assertTrue(main.mConnectionId!! > 0)

        // Running the main looper delivers the video size as a toast, then hides both the loading
        // indicator and the controls bar.
        ShadowLooper.idleMainLooper()
        assertEquals("Video: 1280x720", toast())
        assertEquals(View.GONE, main.mIndicator!!.visibility)
        assertEquals(View.GONE, main.mControlsBar!!.visibility)
    }

    @Test
    fun leavingAndReturningKeepsOneSurfaceView() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // After two full leave-and-return cycles, the layout must still hold exactly one child,
        // the playback view.
        repeat(2) { controller.pause().stop().restart().resume() }
        val main = controller.get()
        assertEquals(listOf(main.mPlaybackView), (0 until main.mLayout!!.childCount).map { main.mLayout!!.getChildAt(it) })
    }

    @Test
    fun connectionStatesToastAndReconnectWhereTheCodeSays() {
        val main = start()
        ShadowLooper.idleMainLooper()
        checkConnectionStates(screen(main))
    }

    @Test
    fun playbackStatesDriveTheSpinnerToastsAndReconnectsAndIcyTitlesShow() {
        val main = start()
        ShadowLooper.idleMainLooper()
        checkPlaybackStates(screen(main), text(R.string.steady_buffering_issue))
    }
}
