/*
 * Checks LLHlsActivity's THEOplayer setup from the urlAddress extra: source, autoplay and
 * orientation coupling, D-pad play/pause and seeking, finishing on stop, and finishing early when
 * the URL is missing or blank.
 */
package media.hiway.snaitechtv.LLHls

import android.content.Intent
import android.view.KeyEvent
import media.hiway.snaitechtv.LLHls.View.LLHlsActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LLHlsActivityTest {

    /**
     * The extra is put only for a non-null url, so null tests an intent without it.
     */
    private fun start(url: String?) = Robolectric.buildActivity(LLHlsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), LLHlsActivity::class.java).apply { url?.let { putExtra("urlAddress", it) } }
    ).setup()

    @Test
    fun playsTheUrlWithAutoplayAndTheDpadControlsIt() {
        val screen = start("http://localhost/live/index.m3u8")
        val activity = screen.get()
        val player = activity.theoPlayer!!
        assertEquals("http://localhost/live/index.m3u8", player.source!!.sources[0].src)
        assertTrue(player.isAutoplay && activity.theoPlayerView!!.settings.fullScreenOrientationCoupled)
        assertFalse(player.isPaused)

        fun press(key: Int) = assertTrue(activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key)))
        // CENTER toggles pause; RIGHT seeks 5 s ahead and LEFT 5 s back, e.g. 120 becomes 125,
        // then 115 after two LEFT presses.
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(player.isPaused)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertFalse(player.isPaused)
        player.currentTime = 120.0
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(125.0, player.currentTime, 0.0)
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(115.0, player.currentTime, 0.0)

        // Stopping the screen is expected to finish the activity.
        screen.pause().stop()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aMissingOrBlankUrlFinishesBeforeAnyPlayerWork() {
        // A null, empty or whitespace-only URL finishes the activity during setup, with no source
        // set and orientation coupling left off.
        for (url in listOf(null, "", "  ")) {
            val activity = start(url).get()
            assertTrue(activity.isFinishing)
            assertNull(activity.theoPlayer!!.source)
            assertFalse(activity.theoPlayerView!!.settings.fullScreenOrientationCoupled)
        }
    }
}
