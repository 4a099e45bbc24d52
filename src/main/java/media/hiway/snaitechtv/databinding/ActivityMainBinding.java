/*
 * Binds the main player layout: inflate loads R.layout.activity_main, and bind collects a progress
 * indicator, the AspectFrameLayout player container, a controls row and two quality buttons under
 * a RelativeLayout root. The lookups run in field order, and the first absent view aborts with a
 * NullPointerException naming its ID. Callers can size the player through
 * playerAfl.setAspectRatio.
 */
package media.hiway.snaitechtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.hiway.snaitechtv.R;
import media.hiway.snaitechtv.Utils.AspectFrameLayout;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * indicator, player_afl and player_controls are the same ID names the home layout binds, with
     * the same view classes.
     */
    @NonNull
    public final ProgressBar indicator;

    @NonNull
    public final AspectFrameLayout playerAfl;

    @NonNull
    public final LinearLayout playerControls;

    /**
     * qualityAudio and qualityVideo share a class, so only their IDs keep them apart; swapping the
     * IDs in the layout would still bind.
     */
    @NonNull
    public final AppCompatButton qualityAudio;

    @NonNull
    public final AppCompatButton qualityVideo;

    private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar indicator,
            @NonNull AspectFrameLayout playerAfl, @NonNull LinearLayout playerControls,
            @NonNull AppCompatButton qualityAudio, @NonNull AppCompatButton qualityVideo) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.playerAfl = playerAfl;
        this.playerControls = playerControls;
        this.qualityAudio = qualityAudio;
        this.qualityVideo = qualityVideo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent, so the root's layout_ attributes do not become layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attached during inflation; when asked, the root is added below, and parent must
        // then be non-null.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // id is set before each lookup, so leaving the block early keeps the ID of the missing
        // view.
        missingId: {
            id = R.id.indicator;
            ProgressBar indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.player_afl;
            AspectFrameLayout playerAfl = ViewBindings.findChildViewById(rootView, id);
            if (playerAfl == null) {
                break missingId;
            }

            id = R.id.player_controls;
            LinearLayout playerControls = ViewBindings.findChildViewById(rootView, id);
            if (playerControls == null) {
                break missingId;
            }

            id = R.id.quality_audio;
            AppCompatButton qualityAudio = ViewBindings.findChildViewById(rootView, id);
            if (qualityAudio == null) {
                break missingId;
            }

            id = R.id.quality_video;
            AppCompatButton qualityVideo = ViewBindings.findChildViewById(rootView, id);
            if (qualityVideo == null) {
                break missingId;
            }

            // All five views exist here; the root cast throws ClassCastException unless the root
            // is a RelativeLayout.
            return new ActivityMainBinding((RelativeLayout) rootView, indicator, playerAfl,
                    playerControls, qualityAudio, qualityVideo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
