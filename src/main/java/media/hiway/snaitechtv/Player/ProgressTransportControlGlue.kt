/*
 * Extends Leanback transport controls with 30-second rewind and fast-forward buttons and a
 * settings button, added after the default primary actions. Clicks on these three are handled
 * here, and any other action goes to the parent. Each skip seeks the adapter to a position kept
 * within the media range, then hides the controls overlay after five seconds. Every parent
 * progress update also calls the supplied updateProgress.
 */
package media.hiway.snaitechtv.Player

import android.content.Context
import android.os.Handler

import androidx.leanback.media.PlaybackTransportControlGlue
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.PlaybackControlsRow

import java.util.concurrent.TimeUnit

class ProgressTransportControlGlue<T: TheoPlayerAdapter>(context: Context, impl: T, private val updateProgress: () -> Unit):
    PlaybackTransportControlGlue<T>(context, impl) {

    var skipForwardAction: PlaybackControlsRow.FastForwardAction = PlaybackControlsRow.FastForwardAction(context)
    var skipBackwardAction: PlaybackControlsRow.RewindAction = PlaybackControlsRow.RewindAction(context)
    var settingsAction: SettingsAction = SettingsAction(context)

    override fun onCreatePrimaryActions(primaryActionsAdapter: ArrayObjectAdapter) {
        // The parent runs first, so its default actions come before the three added here.
        super.onCreatePrimaryActions(primaryActionsAdapter)
        primaryActionsAdapter.apply {
            add(skipBackwardAction)
            add(skipForwardAction)
            add(settingsAction)
        }
    }

    override fun onUpdateProgress() {
        super.onUpdateProgress()
        updateProgress()
    }

    override fun onActionClicked(action: Action) {
        when {
            // Matches against the instances held in the fields above.
            action == skipBackwardAction -> skipBackward()
            action == skipForwardAction -> skipForward()
            action == settingsAction -> settings()
            else -> super.onActionClicked(action)
        }
    }

    //region Private Action methods
    private fun skipBackward() {
        // Never goes below 0. For example, a position of 12000 gives -18000, which is clamped to
        // 0.
        val skipBackwardNewPosition = (currentPosition - THIRTY_SECONDS).coerceAtLeast(0)
        playerAdapter.seekTo(skipBackwardNewPosition)
        // Host is checked again when the delay ends, because the glue may have been detached by
        // then.
        Handler().postDelayed({
            if(host != null)
                host.hideControlsOverlay(true)
        }, 5000L)
    }

    private fun skipForward() {
        // Never goes past the duration. For example, a position of 50000 with a duration of 70000
        // gives 80000, which is capped at 70000.
        val skipForwardNewPosition = (currentPosition + THIRTY_SECONDS).coerceAtMost(duration)
        playerAdapter.seekTo(skipForwardNewPosition)
        Handler().postDelayed({
            if(host != null)
                host.hideControlsOverlay(true)
        }, 5000L)
    }

    private fun settings() {
    }

    //endregion

    companion object {
        /**
         * 30 seconds expressed as 30000 milliseconds, the unit used by currentPosition and seekTo.
         */
        private val THIRTY_SECONDS = TimeUnit.SECONDS.toMillis(30)
    }

}
