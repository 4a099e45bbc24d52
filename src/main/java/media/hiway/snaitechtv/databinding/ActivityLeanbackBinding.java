/*
 * Binds the leanback tabbed layout: inflate loads R.layout.activity_leanback, and bind pairs a
 * LeanbackTabLayout with a LeanbackViewPager under a LinearLayout root. Both views are required,
 * and the first one missing stops binding with a NullPointerException carrying its resource name.
 */
package media.hiway.snaitechtv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.tab.LeanbackTabLayout;
import androidx.leanback.tab.LeanbackViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.hiway.snaitechtv.R;

public final class ActivityLeanbackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LeanbackTabLayout slidingTabs;

    /**
     * Bound alongside slidingTabs in one bind call, but nothing here links the tabs to the pager;
     * that is left to callers.
     */
    @NonNull
    public final LeanbackViewPager viewpager;

    private ActivityLeanbackBinding(@NonNull LinearLayout rootView,
            @NonNull LeanbackTabLayout slidingTabs, @NonNull LeanbackViewPager viewpager) {
        this.rootView = rootView;
        this.slidingTabs = slidingTabs;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLeanbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLeanbackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false here; the optional attach happens through addView below, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_leanback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLeanbackBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId: {
            // Tabs are looked up first, so when both views are absent the error names
            // sliding_tabs.
            id = R.id.sliding_tabs;
            LeanbackTabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
            if (slidingTabs == null) {
                break missingId;
            }

            id = R.id.viewpager;
            LeanbackViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast.
            return new ActivityLeanbackBinding((LinearLayout) rootView, slidingTabs, viewpager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
