/*
 * Checks that SrtSender routes callbacks to the listener registered for each connection id, then
 * runs one connection from startup to cleanup through the overloads with fewer arguments.
 */
package com.dorsara.libsrtsender

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class SrtSenderTest {

    @Test
    fun listenersPerConnection() {
        val sender = SrtSender()
        val got = mutableListOf<String>()
        // Each listener logs what it gets, tagged with its name, so both the target and the order
        // of the callbacks can be checked.
        fun listener(name: String) = object : SrtSender.SrtListener {
            override fun processVideoMessage(data: ByteArray, timestamp_msec: Long, cts_msec: Long, keyframe: Boolean) {
                got += "$name video ${data.size} $timestamp_msec $cts_msec $keyframe"
            }
            override fun processAudioMessage(data: ByteArray, timestamp_msec: Long) { got += "$name audio ${data.size} $timestamp_msec" }
        }
        sender.addListener(1, listener("a"))
        sender.addListener(2, listener("b"))
        sender.processVideoMessage(1, ByteArray(3), 10, 20, true)
        sender.processAudioMessage(2, ByteArray(2), 30)
        // Connection 3 has no listener, and after removeListener(1) neither do the two messages
        // below, so only two entries are expected.
        sender.processAudioMessage(3, ByteArray(1), 40)
        sender.removeListener(1)
        sender.processVideoMessage(1, ByteArray(3), 50, 60, false)
        sender.processAudioMessage(1, ByteArray(3), 70)
        assertEquals(listOf("a video 3 10 20 true", "b audio 2 30"), got)
    }

    @Test
    fun aSessionRunsThroughTheNativeLibrariesWithTheShortOverloads() {
        val sender = SrtSender()
        // A one-element array through which the send calls report a closed connection.
        val closed = IntArray(1)
        assertEquals(0, sender.srtStartup())
        sender.register(4, SrtSender.STREAMER, false, "", 16, 120, 0, "live")
        assertEquals(0, sender.srtConnect(4, "localhost", 9000, IntArray(1)))
        assertEquals(188, sender.sendPatPmt(4, SrtSender.AVC_CODEC_TYPE, 0, closed))
        assertEquals(5, sender.sendVideoFrame(4, SrtSender.VIDEO, ByteArray(5), 0, 0, ByteArray(0), false, closed))
        assertEquals(0, closed[0])
        // srtBstats runs before the counters are read; two sent packets and no drops are expected.
        sender.srtBstats(4)
        assertEquals(2L, sender.pktSent(4))
        assertEquals(0, sender.pktSndDrop(4))
        assertArrayEquals(ByteArray(0), sender.getConfigRecord(4, SrtSender.SPS))
        assertEquals(0, sender.srtClose(4))
        // After srtClose, a frame send returns SRT_ERROR and sets the flag to 1.
        assertEquals(SrtSender.SRT_ERROR, sender.sendVideoFrame(4, SrtSender.VIDEO, ByteArray(5), 0, 0, ByteArray(0), false, closed))
        assertEquals(1, closed[0])
        assertEquals(0, sender.srtCleanup())
    }
}
