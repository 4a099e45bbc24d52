/*
 * Hosts PlayerFragment in a leanback-themed FragmentActivity whose intent carries the urlAddress
 * extra, and drives its TheoPlayer-backed adapter. host commits the fragment at once and runs the
 * main looper. createSurface fires the fake holder's surfaceCreated callbacks, which is what lets
 * the adapter prepare and start. glue reads the private mMediaPlayerGlue field by reflection, so
 * the tests can click its skip actions and read positions in milliseconds.
 */
package media.hiway.snaitechtv.Player

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.PlaybackControlsRow
import com.theoplayer.android.api.event.player.EndedEvent
import com.theoplayer.android.api.event.player.PlayerEventTypes
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerFragmentTest {

    // Hosted as a caller must: a leanback-themed activity, with the main looper run after the commit.
    private fun host(intent: Intent): Pair<FragmentActivity, PlayerFragment> {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java, intent)
        // The theme must be set before setup creates the activity, because leanback views need it
        // while they inflate.
        controller.get().setTheme(androidx.leanback.R.style.Theme_Leanback)
        val activity = controller.setup().get()
        val fragment = PlayerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    private fun host(url: String) = host(Intent().putExtra("urlAddress", url))

    private fun createSurface(fragment: PlayerFragment) {
        val holder = shadowOf(fragment.surfaceView).fakeSurfaceHolder
        // The callbacks are copied first, because the loop calls them while the holder's own list
        // may change.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
    }

    private fun glue(fragment: PlayerFragment) = PlayerFragment::class.java.getDeclaredField("mMediaPlayerGlue")
        .apply { isAccessible = true }.get(fragment) as ProgressTransportControlGlue<*>

    @Test
    fun playsTheIntentUrlOncePreparedWithTransportControls() {
        val fragment = host("http://localhost/vod/index.m3u8").second
        val adapter = fragment.playerAdapter!!
        assertEquals("http://localhost/vod/index.m3u8", adapter.mPlayer.source!!.sources[0].src)
        // The source is set when the fragment starts, but playback is not prepared until a surface
        // exists.
        assertFalse(adapter.isPrepared)
        createSurface(fragment)
        assertTrue(adapter.isPrepared && adapter.isPlaying)

        val glue = glue(fragment)
        val actions = (fragment.adapter.get(0) as PlaybackControlsRow).primaryActionsAdapter as ArrayObjectAdapter
        // The row's primary actions must contain all three custom actions.
        assertTrue(listOf(glue.skipBackwardAction, glue.skipForwardAction, glue.settingsAction).all { actions.indexOf(it) >= 0 })
        assertNotNull(fragment.requireView().findViewById<View>(androidx.leanback.R.id.playback_progress))
    }

    @Test
    fun skipsMoveThirtySecondsClampedToZeroAndTheDuration() {
        val fragment = host("http://localhost/vod/index.m3u8").second
        createSurface(fragment)
        val glue = glue(fragment)
        val player = fragment.playerAdapter!!.mPlayer
        // Starting at 50 s of 100 s: +30 gives 80 s, +30 clamps 110 to 100 s, then −30 three times
        // gives 70, 40 and 10 s, and a final −30 clamps −20 to 0.
        player.duration = 100.0
        player.currentTime = 50.0
        val positions = listOf(glue.skipForwardAction, glue.skipForwardAction, glue.skipBackwardAction,
            glue.skipBackwardAction, glue.skipBackwardAction, glue.skipBackwardAction).map {
            glue.onActionClicked(it)
            fragment.getCurrentPosition()
        }
        assertEquals(listOf(80000L, 100000L, 70000L, 40000L, 10000L, 0L), positions)
    }

    @Test
    fun skipForwardOnASourceOfUnknownLengthMovesOn() {
        val fragment = host("http://localhost/live/index.m3u8").second
        createSurface(fragment)
        val glue = glue(fragment)
        // With no duration set on a live source, a forward skip goes from 40 to 70 s without being
        // clamped, and a backward skip returns to 40 s.
        fragment.playerAdapter!!.mPlayer.currentTime = 40.0
        glue.onActionClicked(glue.skipForwardAction)
        assertEquals(70000L, fragment.getCurrentPosition())
        glue.onActionClicked(glue.skipBackwardAction)
        assertEquals(40000L, fragment.getCurrentPosition())
    }

    @Test
    fun aBlankOrMissingUrlFinishesTheActivity() {
        // A blank URL and a missing extra both finish the activity before any adapter is created.
        for (intent in listOf(Intent().putExtra("urlAddress", " "), Intent())) {
            val (activity, fragment) = host(intent)
            assertTrue(activity.isFinishing)
            assertNull(fragment.playerAdapter)
        }
    }

    @Test
    fun theEndOfPlaybackFinishesTheActivity() {
        val (activity, fragment) = host("http://localhost/vod/index.m3u8")
        createSurface(fragment)
        assertTrue(fragment.playerAdapter!!.isPlaying)
        // The ENDED event's handling is posted to the main looper, so the looper must run before
        // the activity is finishing.
        fragment.playerAdapter!!.mPlayer.dispatchEvent(PlayerEventTypes.ENDED, EndedEvent())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
