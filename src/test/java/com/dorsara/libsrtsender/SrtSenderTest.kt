package com.dorsara.libsrtsender

import org.junit.Assert.assertEquals
import org.junit.Test

class SrtSenderTest {

    @Test
    fun listenersPerConnectionAndShortOverloads() {
        val natives = mutableListOf<String>()
        val sender = object : SrtSender() {
            override fun register(id: Int, type: Int, hw: Boolean, passphrase: String?, pbkeylen: Int, latency: Int,
                                  maxbw: Int, streamid: String?, options: Int) { natives += "register $id $streamid $options" }
            override fun srtConnect(id: Int, offset: Int, ipAddr: String?, port: Int, rej: IntArray?): Int {
                natives += "connect $id $offset $ipAddr $port"
                return 7
            }
        }
        val got = mutableListOf<String>()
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
        sender.processAudioMessage(3, ByteArray(1), 40)
        sender.removeListener(1)
        sender.processVideoMessage(1, ByteArray(3), 50, 60, false)
        sender.processAudioMessage(1, ByteArray(3), 70)
        assertEquals(listOf("a video 3 10 20 true", "b audio 2 30"), got)

        sender.register(4, SrtSender.PLAYER, false, "", 16, 120, 0, "live")
        assertEquals(7, sender.srtConnect(4, "localhost", 9000, IntArray(1)))
        assertEquals(listOf("register 4 live 0", "connect 4 0 localhost 9000"), natives)
    }
}
