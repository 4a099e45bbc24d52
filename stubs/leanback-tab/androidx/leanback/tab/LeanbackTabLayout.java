// Stand-in for androidx.leanback:leanback-tab's LeanbackTabLayout, which can't be had here: a
// Material TabLayout inflated from a layout; the app only needs its TabLayout behaviour.
package androidx.leanback.tab;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class LeanbackTabLayout extends TabLayout {

    public LeanbackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
