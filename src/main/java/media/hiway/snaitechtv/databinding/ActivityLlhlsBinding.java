/*
 * Binds the llhls layout, whose only child is a THEOplayerView: inflate loads
 * R.layout.activity_llhls, and bind looks that view up under the RelativeLayout root, failing with
 * a NullPointerException naming the ID if it is absent.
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

import com.theoplayer.android.api.THEOplayerView;

import media.hiway.snaitechtv.R;

public final class ActivityLlhlsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final THEOplayerView theoPlayerView;

    private ActivityLlhlsBinding(@NonNull RelativeLayout rootView,
            @NonNull THEOplayerView theoPlayerView) {
        this.rootView = rootView;
        this.theoPlayerView = theoPlayerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLlhlsBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent, so the root's layout_ attributes give no layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLlhlsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation plus the explicit addView below keeps bind working on the layout
        // root; a true attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_llhls, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLlhlsBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId: {
            // As the only lookup, a failure here is the sole way to reach the error path.
            id = R.id.theoPlayerView;
            THEOplayerView theoPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (theoPlayerView == null) {
                break missingId;
            }

            // Throws ClassCastException unless the root is a RelativeLayout.
            return new ActivityLlhlsBinding((RelativeLayout) rootView, theoPlayerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
