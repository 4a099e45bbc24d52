/*
 * Binds the home layout: inflate loads R.layout.activity_home and passes the root to bind, which
 * fetches two buttons, two progress bars, a player container and a controls row by ID, stopping at
 * the first absent one. The player container is the AspectFrameLayout of this package, so callers
 * can size it with setAspectRatio through playerAfl.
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

public final class ActivityHomeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * checkButton and llhlsButton are both AppCompatButton, so swapping their IDs in the layout
     * would still bind without error; only the ID tells them apart.
     */
    @NonNull
    public final AppCompatButton checkButton;

    @NonNull
    public final ProgressBar indicator;

    @NonNull
    public final AppCompatButton llhlsButton;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final AspectFrameLayout playerAfl;

    @NonNull
    public final LinearLayout playerControls;

    private ActivityHomeBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatButton checkButton, @NonNull ProgressBar indicator,
            @NonNull AppCompatButton llhlsButton, @NonNull ProgressBar loadingBar,
            @NonNull AspectFrameLayout playerAfl, @NonNull LinearLayout playerControls) {
        this.rootView = rootView;
        this.checkButton = checkButton;
        this.indicator = indicator;
        this.llhlsButton = llhlsButton;
        this.loadingBar = loadingBar;
        this.playerAfl = playerAfl;
        this.playerControls = playerControls;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless inflation, so the root's layout_ attributes yield no layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand below, so bind always gets the layout root instead
        // of the parent.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        // Each step stores the ID before the lookup, so breaking out leaves id on the missing view
        // for the message below.
        missingId: {
            id = R.id.checkButton;
            AppCompatButton checkButton = ViewBindings.findChildViewById(rootView, id);
            if (checkButton == null) {
                break missingId;
            }

            id = R.id.indicator;
            ProgressBar indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.llhlsButton;
            AppCompatButton llhlsButton = ViewBindings.findChildViewById(rootView, id);
            if (llhlsButton == null) {
                break missingId;
            }

            id = R.id.loadingBar;
            ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            // The same player_afl ID is bound as an ExoPlayer frame in the HLS layout; here a view
            // of another class would fail the cast to AspectFrameLayout.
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

            // Only reached when all six views exist; a root that is not a RelativeLayout throws
            // ClassCastException here.
            return new ActivityHomeBinding((RelativeLayout) rootView, checkButton, indicator,
                    llhlsButton, loadingBar, playerAfl, playerControls);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
