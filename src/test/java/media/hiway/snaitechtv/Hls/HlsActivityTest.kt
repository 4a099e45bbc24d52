/*
 * Drives HlsActivity under Robolectric with TestBackend. Each test builds the activity and waits
 * until its ExoPlayer exists, then checks the loaded media item, pausing with the screen, the
 * close button, MIME choice by URL suffix, speed cycling and pinch zoom. Each test ends by taking
 * the controller through its remaining lifecycle steps.
 */
package media.hiway.snaitechtv.Hls

import android.view.MotionEvent
import android.view.View
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.util.MimeTypes
import media.hiway.snaitechtv.Hls.View.HlsActivity
import media.hiway.snaitechtv.Models.Stream
import media.hiway.snaitechtv.Models.StreamsViewModel
import media.hiway.snaitechtv.TestBackend
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HlsActivityTest {

    /**
     * Sets up the activity, then polls with TestBackend.await (limit 30000) until the player is
     * created, since it is not yet there when setup returns.
     */
    private fun start() = TestBackend.url.let { Robolectric.buildActivity(HlsActivity::class.java).setup() }.also { screen ->
        TestBackend.await(30000) { screen.get().player != null }
    }

    /**
     * The MIME type the current media item was built with; null means no type was set.
     */
    private fun mimeType(a: HlsActivity) = a.player!!.currentMediaItem!!.playbackProperties!!.mimeType

    @Test
    fun firstHlsStreamPlaysInTheZoomableViewAndPausesWithTheScreen() {
        val screen = start()
        val activity = screen.get()
        assertEquals(TestBackend.url + "media/referee/index.m3u8",
            activity.player!!.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertEquals(MimeTypes.APPLICATION_M3U8, mimeType(activity))
        assertSame(activity.player, activity.playerView!!.player)
        assertTrue(activity.player!!.playWhenReady)

        // After onPause playWhenReady must be false; the check button then finishes the activity.
        screen.pause()
        assertFalse(activity.player!!.playWhenReady)
        activity.checkButton!!.performClick()
        assertTrue(activity.isFinishing)
        screen.stop().destroy()
    }

    @Test
    fun playlistUrlsGetAnHlsSourceOthersAProgressiveOneAndSpeedCycles() {
        val screen = start()
        val activity = screen.get()
        // Each pair is a path and its expected MIME type: .m3u and .m3u8, even with a query
        // string, get the HLS type, and anything else gets none, which means a progressive source.
        for ((path, type) in listOf("a.m3u" to MimeTypes.APPLICATION_M3U8, "a.m3u8?t=1" to MimeTypes.APPLICATION_M3U8, "a.mp4" to null)) {
            activity.player!!.release()
            activity.showPage(StreamsViewModel().apply { streams.add(Stream("s", TestBackend.url + path)) })
            assertEquals(path, type, mimeType(activity))
        }
        // Speed steps through 1.5, 2 and back to 1 in a cycle of three, so the fourth press gives
        // 1.5 again.
        assertEquals(listOf(1.5f, 2f, 1f, 1.5f), List(4) {
            activity.changePlaybackSpeed()
            activity.player!!.playbackParameters.speed
        })
        screen.pause().stop().destroy()
    }

    @Test
    fun pinchSpreadingZoomsAndNarrowingFits() {
        val screen = start()
        val view = screen.get().playerView!!
        // Spreading the fingers from 300 to 800 px apart sets ZOOM, and closing them from 800 to
        // 300 returns to FIT.
        pinch(view, 300f, 800f)
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, view.resizeMode)
        pinch(view, 800f, 300f)
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, view.resizeMode)
        screen.pause().stop().destroy()
    }

    /**
     * Two-finger pinch centred at x=500: span is the finger distance, so a span of 300 puts finger
     * 0 at 350 and finger 1 at 650. Five MOVE steps interpolate linearly, e.g. 300 to 800 gives
     * 400, 500, 600, 700, 800.
     */
    private fun pinch(view: View, from: Float, to: Float) {
        val pointers = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun touch(action: Int, span: Float, count: Int = 2) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, pointers,
            Array(count) { i -> MotionEvent.PointerCoords().apply { x = 500 + (2 * i - 1) * span / 2; y = 300f } },
            0, 0, 1f, 1f, 0, 0, 0, 0))
        // Pointer index 1 shifted into the action's index bits, so POINTER_DOWN and POINTER_UP
        // refer to the second finger.
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        // The first DOWN and the last UP carry one pointer, as the edges of a real gesture do.
        touch(MotionEvent.ACTION_DOWN, from, 1)
        touch(MotionEvent.ACTION_POINTER_DOWN or second, from)
        for (step in 1..5) touch(MotionEvent.ACTION_MOVE, from + (to - from) * step / 5)
        touch(MotionEvent.ACTION_POINTER_UP or second, to)
        touch(MotionEvent.ACTION_UP, to, 1)
    }
}
