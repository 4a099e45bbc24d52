/*
 * AbrImpl passes each setting as a script line to the function it is built with; its getters
 * return the values set, the strategy as the same instance, and targetBuffer starts at 0.
 */
package e

import com.theoplayer.android.api.abr.AbrStrategyConfiguration
import org.junit.Assert.*
import org.junit.Test

class AbrImplTest {

    @Test
    fun settingsReachTheScriptBridge() {
        val scripts = mutableListOf<String>()
        val abr = AbrImpl { scripts += it }
        assertEquals(0, abr.targetBuffer)
        val strategy = AbrStrategyConfiguration.Builder().build()
        abr.abrStrategy = strategy
        abr.targetBuffer = 20
        assertEquals(listOf("player.abr.strategy = {}", "player.abr.targetBuffer = 20"), scripts)
        assertSame(strategy, abr.abrStrategy)
        assertEquals(20, abr.targetBuffer)
    }
}
