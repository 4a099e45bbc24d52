/*
 * Orientation changes reach the FullScreenManager only while coupling is on: landscape before
 * enabling, portrait after disabling and landscape after onDestroy make no call, and onDestroy
 * also turns coupling off.
 */
package i

import com.theoplayer.android.api.fullscreen.FullScreenManager
import org.junit.Assert.*
import org.junit.Test

class OrientationHandlerImplTest {

    @Test
    fun orientationDrivesFullScreenOnlyWhileCoupled() {
        val calls = mutableListOf<String>()
        val handler = OrientationHandlerImpl(object : FullScreenManager {
            override fun requestFullScreen() { calls += "full" }
            override fun exitFullScreen() { calls += "exit" }
        })
        handler.onSwitchToLandscape()
        handler.onEnableFullScreenCoupling()
        // With coupling on, landscape requests full screen and portrait exits it.
        handler.onSwitchToLandscape()
        handler.onSwitchToPortrait()
        handler.onDisableFullScreenCoupling()
        handler.onSwitchToPortrait()
        handler.onEnableFullScreenCoupling()
        handler.onDestroy()
        handler.onSwitchToLandscape()
        assertEquals(listOf("full", "exit"), calls)
        assertFalse(handler.isFullScreenOrientationCoupled)
    }
}
