/*
 * Binds the HLS player layout: inflate loads R.layout.activity_hls and passes its root to bind,
 * which finds an ExoPlayer AspectRatioFrameLayout and a ZoomableExoPlayerView by ID and wraps them
 * with the RelativeLayout root. A missing view aborts binding with a NullPointerException naming
 * its ID.
 */
package media.hiway.snaitechtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import media.hiway.snaitechtv.R;
import media.hiway.snaitechtv.Utils.ZoomableExoPlayerView;

public final class ActivityHlsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * This player_afl is the ExoPlayer aspect frame, not the AspectFrameLayout that other layouts
     * bind under the same ID name. The generic lookup casts to the declared type, so a layout
     * holding the other class fails here with ClassCastException.
     */
    @NonNull
    public final AspectRatioFrameLayout playerAfl;

    @NonNull
    public final ZoomableExoPlayerView playerView;

    private ActivityHlsBinding(@NonNull RelativeLayout rootView,
            @NonNull AspectRatioFrameLayout playerAfl, @NonNull ZoomableExoPlayerView playerView) {
        this.rootView = rootView;
        this.playerAfl = playerAfl;
        this.playerView = playerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHlsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHlsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_hls, parent, false);
        // With attachToParent true, parent must not be null, because addView is invoked on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHlsBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId: {
            // The frame is looked up first, so if both views are absent the error names
            // player_afl.
            id = R.id.player_afl;
            AspectRatioFrameLayout playerAfl = ViewBindings.findChildViewById(rootView, id);
            if (playerAfl == null) {
                break missingId;
            }

            id = R.id.playerView;
            ZoomableExoPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            // The root must be a RelativeLayout for this cast to succeed.
            return new ActivityHlsBinding((RelativeLayout) rootView, playerAfl, playerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
