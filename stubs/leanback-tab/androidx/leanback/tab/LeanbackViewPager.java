// Stand-in for androidx.leanback:leanback-tab's LeanbackViewPager, which can't be had here: a
// ViewPager inflated from a layout; the app only needs its ViewPager behaviour.
package androidx.leanback.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class LeanbackViewPager extends ViewPager {

    public LeanbackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
