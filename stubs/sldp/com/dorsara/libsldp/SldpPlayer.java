// Stand-in for the SLDP/SRT player library, which can't be had here: only the members this app calls.
// Nothing is decoded or rendered; each stream reports connected, its video size and playing.
package com.dorsara.libsldp;

import android.view.Surface;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public class SldpPlayer {

    public enum CONNECTION_STATE { CONNECTED, STEADY_SUPPORT_CHECK, DISCONNECTED }

    public enum PLAYBACK_STATE { BUFFERING, PLAYING, UPDATING_VIDEO, FAILED }

    public enum STATUS { SUCCESS, STEADY_UNSUPPORTED, CONN_FAIL, AUTH_FAIL, HANDSHAKE_FAIL, CODEC_ERROR, NO_DATA }

    public enum MODE { AUDIO_VIDEO }

    public enum ABR_MODE { MANUAL }

    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public double getRatio() {
            return (double) width / height;
        }

        @Override
        public String toString() {
            return width + "x" + height;
        }
    }

    public interface PlayerListener {
        android.os.Handler getHandler();

        void onConnectionStateChanged(int connectionId, CONNECTION_STATE state, STATUS status, JSONObject info);

        void onPlaybackStateChanged(PLAYBACK_STATE state, STATUS status, String detailMessage);

        void onIcyMeta(int connectionId, byte[] meta);

        void onRtmpMeta(int connectionId, JSONObject metadata);
    }

    // No video is decoded, so a started stream reports this nominal size.
    private static final Size VIDEO_SIZE = new Size(1280, 720);
    private static int sLastId;

    private final Set<Integer> mConnections = new HashSet<>();
    private PlayerListener mListener;
    private Surface mSurface;
    private Size mSize;

    public void setListener(PlayerListener listener) {
        mListener = listener;
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    public Size getSize() {
        return mSize;
    }

    /**
     * Both configs are ignored here, so no host, URI or SRT setting reaches anything; a real
     * player opens its connection from them. The three events are posted through report, so
     * setListener must come first.
     */
    public int createStream(PlayerConfig playerConfig, SrtConfig srtConfig) {
        int id = ++sLastId;
        mConnections.add(id);
        report(id, l -> l.onConnectionStateChanged(id, CONNECTION_STATE.CONNECTED, STATUS.SUCCESS, new JSONObject()));
        report(id, l -> {
            mSize = VIDEO_SIZE;
            l.onPlaybackStateChanged(PLAYBACK_STATE.UPDATING_VIDEO, STATUS.SUCCESS, null);
        });
        report(id, l -> l.onPlaybackStateChanged(PLAYBACK_STATE.PLAYING, STATUS.SUCCESS, null));
        return id;
    }

    public void releaseConnection(int connectionId) {
        mConnections.remove(connectionId);
    }

    public void release() {
        mConnections.clear();
        mListener = null;
        mSurface = null;
        mSize = null;
    }

    // Posted on the listener's handler; dropped once the connection or player is released.
    private void report(int id, Consumer<PlayerListener> event) {
        mListener.getHandler().post(() -> {
            if (mConnections.contains(id)) {
                event.accept(mListener);
            }
        });
    }
}
