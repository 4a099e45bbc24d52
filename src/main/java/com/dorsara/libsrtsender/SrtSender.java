/*
 * Wraps native SRT/RIST sender code, loaded from the "srt", "rist" and "srtsender" libraries,
 * behind one Java object whose native methods all take an integer connection id. Setup and
 * teardown calls (startup, cleanup, register, ristRegister, unregister) are synchronized on the
 * instance. Connect, send, receive and statistics calls are not, so they can run alongside one
 * another. Integer constants name roles, media kinds, failure kinds, parameter-set kinds and codec
 * types for these calls. Video and audio messages passed to processVideoMessage and
 * processAudioMessage go to the listener registered under the same id.
 */
package com.dorsara.libsrtsender;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SrtSender {

    /**
     * Role values; the shown code does not pass them anywhere, so their use is up to the caller
     * and the native side.
     */
    public final static int PLAYER   = 2;
    public final static int STREAMER = 1;

    public final static int AUDIO = 1;
    public final static int VIDEO = 0;

    public final static int AUTH_FAIL       = 1;
    public final static int HANDSHAKE_FAIL  = 2;
    public final static int CONNECTION_FAIL = 3;

    public final static int SPS = 2;
    public final static int PPS = 3;
    public final static int VPS = 1;

    /**
     * 90000 ticks per second, the clock rate MPEG transport streams use for timestamps.
     */
    public final static int TIMESCALE = 90000;
    public final static int AVC = 0;
    public final static int AAC = 4;


    public final static int SRT_ERROR = -1;

    /**
     * Holds at most one listener per id; a later addListener with the same id replaces the earlier
     * one. ConcurrentHashMap lets lookups run while listeners are added or removed, but rejects
     * null keys and values, so adding a null listener throws NullPointerException.
     */
    private final Map<Integer, SrtListener> listeners = new ConcurrentHashMap<>();

    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("srt");
        System.loadLibrary("rist");
        System.loadLibrary("srtsender");
    }

    /**
     * Native synchronized methods take this instance's monitor, so these calls are serialized
     * against register, ristRegister and unregister on the same object.
     */
    public native synchronized int srtStartup();
    public native synchronized int srtCleanup();

    public interface SrtListener {
        void processVideoMessage(final byte[] data, final long timestamp_msec,
                                 final long cts_msec, final boolean keyframe);

        void processAudioMessage(final byte[] data, final long timestamp_msec);
    }

    public void register(int id, int type, boolean useHardwareReady, String passphrase,
                                int pbkeylen, int latency, int maxbw, String streamid) {
        // Convenience overload that passes 0 as options to the full native register.
        register(id, type, useHardwareReady, passphrase, pbkeylen, latency, maxbw, streamid, 0);
    }

    public native synchronized void register(int id, int type, boolean useHardwareReady,
                                         String passphrase, int pbkeylen,
                                         int latency, int maxbw, String streamid,
                                         int options);

    public native synchronized void ristRegister(int ristId, int mpegVersion);

    public synchronized native void unregister(int id);

    public int srtConnect(int id, String ipAddr, int port, int[] rej) {
        // Delegates with an offset of 0.
        return srtConnect(id, 0, ipAddr, port, rej);
    }

    public native int srtConnect(int id, int offset, String ipAddr, int port, int[] rej);

    public native int ristConnect(int id, String ipAddr, int port);

    public native void getActualIds(int id, int[] socket_id, int[] peer_id);

    public native int srtClose(int id);

    public native int sendVideoFrame(int id, int msgType, byte[] frame_data,
                                      long timestamp_msec, int cts_msec,
                                      byte[] spsContent, boolean skipFields,  int[] socket_closed);

    public native int sendAacFrame(int id,int streamId, int codecType,  int setNo, long timestamp_msec,
                                    int configLength, byte[] configRecord, boolean configFlag,
                                    int[] socket_closed);

    public native int sendPatPmt(int id, int codecType,
                                 int pidIncrement, int[] socket_closed);

    public native int receive(int id, int mpegVersion, int[] socket_closed);

    public native long pktSent(int id);

    public native int pktSndDrop(int id);

    public native void srtBstats(int id);

    public native byte[] getConfigRecord(int id, int msgType);

    public void addListener(int id, SrtListener listener) {
        listeners.put(id, listener);
    }

    public void removeListener(int id) {
        listeners.remove(id);
    }

    /**
     * Looks the listener up for each call; when no listener is registered for id, the message is
     * dropped without error.
     */
    public void processVideoMessage(int id, byte[] data, long timestamp_msec, long cts_msec,
                                    boolean keyframe) {
        final SrtListener listener = listeners.get(id);
        if (listener != null) {
            listener.processVideoMessage(data, timestamp_msec, cts_msec, keyframe);
        }
    }

    public void processAudioMessage(int id, byte[] data, long timestamp_msec) {
        final SrtListener listener = listeners.get(id);
        if (listener != null) {
            listener.processAudioMessage(data, timestamp_msec);
        }
    }

    /**
     * Codec type values that the native send methods take as codecType.
     */
    public final static int UNKNOWN_FAIL = 0;

    public final static int AAC_ADTS_CODEC_TYPE  = 0x0F;
    public final static int MPEG13_AUDIO_CODEC_TYPE  = 0x03;
    public final static int MPEG23_AUDIO_CODEC_TYPE  = 0x04;
    public final static int AVC_CODEC_TYPE  = 0x1B;
    public final static int HEVC_CODEC_TYPE = 0x24;
}
