/*
 * Bridges a THEOplayer Player to Leanback's PlayerAdapter so a playback glue can drive it and hear
 * back from it. setDataSource resets the adapter and hands the URI to the player. The player's
 * PLAYING event, handled in handleEvent, then flips mInitialized and triggers the buffering,
 * prepared and play-state callbacks. Surface callbacks from a SurfaceHolderGlueHost track whether
 * a display exists, and isPrepared also needs that display whenever such a host is attached. While
 * progress updating is enabled, a handler loop posts position updates every 16 ms. Times are
 * converted between the player's seconds and the adapter's milliseconds.
 */
package media.hiway.snaitechtv.Player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.leanback.media.PlaybackGlueHost;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.media.SurfaceHolderGlueHost;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.theoplayer.android.api.event.Event;
import com.theoplayer.android.api.event.EventListener;
import com.theoplayer.android.api.event.player.PlayerEventTypes;
import com.theoplayer.android.api.player.Player;
import com.theoplayer.android.api.source.SourceDescription;
import com.theoplayer.android.api.source.TypedSource;


/**
 * A subclass of {@link PlayerAdapter} that wraps a THEOplayer {@link Player}.
 */
public class TheoPlayerAdapter extends PlayerAdapter implements EventListener {
    private String TAG = "TheoPlayerAdapter";
    /**
     * Reports the current and buffered positions, then re-posts itself on mHandler after
     * getUpdatePeriod() ms, so it keeps running until setProgressUpdatingEnabled removes it.
     */
    final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            getCallback().onCurrentPositionChanged(TheoPlayerAdapter.this);
            getCallback().onBufferedPositionChanged(TheoPlayerAdapter.this);
            mHandler.postDelayed(this, getUpdatePeriod());

        }
    };
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the update loop
     * runs on that thread, which must have a Looper.
     */
    final Handler mHandler = new Handler();
    Context mContext;
    /**
     * Stays false from the moment a source is set until the PLAYING event arrives;
     * changeToUninitialized clears it. It gates isPlaying, getDuration, isPrepared and most
     * callbacks.
     */
    boolean mInitialized = false;
    /**
     * Last URI passed to setDataSource; it is compared so that repeating the same URI does not
     * reload.
     */
    Uri mMediaSourceUri = null;

    Player mPlayer = new Player(); // Player handling the playback
    DefaultTrackSelector trackSelector;

    boolean mHasDisplay;
    boolean mBufferingStart;
    int mAudioStreamType;
    SurfaceHolderGlueHost mSurfaceHolderGlueHost;
    final long DELAY_SEC = 10 * 1000;


    /**
     * This adapter listens for PLAYING through handleEvent, which does not inspect the event type,
     * and ENDED is forwarded as onPlayCompleted; both need the glue's callback to be set before
     * they fire.
     */
    public TheoPlayerAdapter(Context context) {
        mContext = context;
        trackSelector = new DefaultTrackSelector(mContext);
        trackSelector.setParameters(trackSelector.buildUponParameters().setAllowVideoMixedMimeTypeAdaptiveness(true));
        mPlayer.addEventListener(PlayerEventTypes.PLAYING, this);
        mPlayer.addEventListener(PlayerEventTypes.ENDED, event -> getCallback().onPlayCompleted(this));

    }

    /**
     * Only a surface-holder host gets a surface callback; with any other host
     * mSurfaceHolderGlueHost stays null and isPrepared ignores the display.
     */
    @Override
    public void onAttachedToHost(PlaybackGlueHost host) {
        if (host instanceof SurfaceHolderGlueHost) {
            mSurfaceHolderGlueHost = (SurfaceHolderGlueHost) host;
            mSurfaceHolderGlueHost.setSurfaceHolderCallback(new VideoPlayerSurfaceHolderCallback());
        }
    }

    @Override
    public boolean isPlaying() {
        return mInitialized && !mPlayer.isPaused();
    }

    @Override
    public long getCurrentPosition() {
        // The player reports seconds as a double; multiplying and casting truncates, e.g. 12.3456
        // s becomes 12345 ms.
        return (long) (mPlayer.getCurrentTime() * 1000);
    }

    @Override
    public long getDuration() {
        // -1 reports an unknown duration while not initialized; the player counts seconds.
        return mInitialized ? (long) (mPlayer.getDuration() * 1000) : -1;
    }

    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public void setProgressUpdatingEnabled(final boolean enabled) {
        // Removing first leaves at most one pending runnable, so enabling twice does not double
        // the update rate.
        mHandler.removeCallbacks(mRunnable);
        if (!enabled) {
            return;
        }
        mHandler.postDelayed(mRunnable, getUpdatePeriod());
    }

    int getUpdatePeriod() {
        return 16;
    }

    /**
     * Only a change between having and not having a surface matters. Both branches report
     * onPreparedStateChanged when initialized, because isPrepared flips with the display, e.g. a
     * destroyed surface turns true into false.
     */
    void setDisplay(SurfaceHolder surfaceHolder) {
        boolean hadDisplay = mHasDisplay;
        mHasDisplay = surfaceHolder != null;
        if (hadDisplay == mHasDisplay) {
            return;
        }
        Log.i(TAG, "setDisplay " + mHasDisplay);
        if (mHasDisplay) {
            if (mInitialized) {
                getCallback().onPreparedStateChanged(this);
            }
        } else if (mInitialized) {
            getCallback().onPreparedStateChanged(this);
        }
    }

    @Override
    public void play() {
        // Reaches the player even before it is initialized: its PLAYING event initializes the
        // adapter. Notifies only when initialized and paused, so a repeated play() sends nothing.
        if (!isPlaying()) {
            mPlayer.play();
            if (mInitialized) {
                getCallback().onPlayStateChanged(this);
                getCallback().onCurrentPositionChanged(this);
            }
        }

    }

    @Override
    public void pause() {
        // Notifies only on an actual change from playing to paused.
        if (isPlaying()) {
            mPlayer.pause();
            getCallback().onPlayStateChanged(this);
        }
    }

    @Override
    public void seekTo(long newPosition) {
        // Converts milliseconds to the player's seconds, e.g. 90500 becomes 90.5.
        mPlayer.setCurrentTime(newPosition / 1000.0);
    }

    /**
     * Create an ExoPlayer MediaSource from a Uri. Uris ending in m3u/m3u8 or
     * containing ".m3u8" get an {@link HlsMediaSource}, all others a
     * {@link ProgressiveMediaSource}.
     *
     * @param uri Uri to construct media source.
     * @return New ExoPlayer {@link MediaSource}.
     */
    public MediaSource onCreateMediaSource(Uri uri) {
        String userAgent = Util.getUserAgent(mContext, "ExoPlayerAdapter");
        String u = uri.toString();
        MediaSource mediaSource;


        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(mContext, userAgent);
        if (uri.toString().endsWith("m3u8") || uri.toString().endsWith("m3u")
                || uri.toString().contains(".m3u8")) {
                // HLS loads use CustomPolicy, built with the context, to handle load errors;
                // progressive sources keep the factory's default handling.
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                   .setLoadErrorHandlingPolicy(new CustomPolicy(mContext))
                    .createMediaSource(Uri.parse(uri.toString()));

        }else{
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(u));
        }

        return mediaSource;
    }

    /**
     * Set the media source and prepare it for playing. Returns false if the
     * source is unchanged.
     */
    public boolean setDataSource(Uri uri) {
        // Null-safe equality: the same URI, or null when none is set, returns false and nothing is
        // reloaded.
        if (mMediaSourceUri != null ? mMediaSourceUri.equals(uri) : uri == null) {
            return false;
        }
        mMediaSourceUri = uri;
        prepareMediaForPlaying();


        return true;
    }

    /**
     * reset() drops the initialized state and stops the player, then the URI string goes to
     * THEOplayer as a typed source. Because mInitialized is now false, buffering is reported as
     * started and the play state is refreshed.
     */
    private void prepareMediaForPlaying() {
        reset();
        if (mMediaSourceUri != null) {
            onCreateMediaSource(mMediaSourceUri);
            mPlayer.setSource(SourceDescription.Builder.sourceDescription(
                    TypedSource.Builder.typedSource(mMediaSourceUri.toString()).build()).build());
            // initialized is not set here; it waits until preparation of the media is done.
            notifyBufferingStartEnd();
            getCallback().onPlayStateChanged(this);

        }
    }

    /**
     * mMediaSourceUri is kept, so a later setDataSource with the same URI still returns false.
     */
    public void reset() {
        changeToUninitialized();
        mPlayer.stop();
    }

    /**
     * Acts only on a change from true to false; the prepared-state change is reported only while a
     * display exists.
     */
    void changeToUninitialized() {
        if (mInitialized) {
            mInitialized = false;
            notifyBufferingStartEnd();
            if (mHasDisplay) {
                getCallback().onPreparedStateChanged(this);
            }
        }
    }

    void notifyBufferingStartEnd() {
        // Reports buffering while uninitialized or while mBufferingStart is set; it reports false
        // only once initialized with mBufferingStart false.
        getCallback().onBufferingStateChanged(this, mBufferingStart || !mInitialized);
    }

    @Override
    public boolean isPrepared() {
        // For example, when initialized with a surface host attached but its surface destroyed,
        // this returns false.
        return mInitialized && (mSurfaceHolderGlueHost == null || mHasDisplay);
    }


    public Context getContext() {
        return mContext;
    }

    public void setAudioStreamType(int audioStreamType) {
        mAudioStreamType = audioStreamType;
    }


    /**
     * Surface creation and destruction map to setDisplay; size and format changes are ignored.
     */
    class VideoPlayerSurfaceHolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            setDisplay(surfaceHolder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            setDisplay(null);
        }
    }

    /**
     * PLAYING: the player has loaded the source, so the adapter is initialized.
     */
    @Override
    public void handleEvent(Event event) {
        // Only the first PLAYING after a source is set counts: it marks the adapter initialized,
        // clears buffering and reports prepared if isPrepared allows. Later events do nothing
        // until the flag is cleared again.
        if (!mInitialized) {
            mInitialized = true;
            notifyBufferingStartEnd();
            if (isPrepared()) {
                getCallback().onPreparedStateChanged(this);
            }
        }
    }
}
