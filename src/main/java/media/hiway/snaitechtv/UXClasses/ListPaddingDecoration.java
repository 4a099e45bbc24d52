/*
 * Adds extra top space before the first adapter item and extra bottom space after the last one; a
 * list with a single item gets both.
 */
package media.hiway.snaitechtv.UXClasses;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListPaddingDecoration extends RecyclerView.ItemDecoration {

    /**
     * The default top space in dp, which the context-only constructor converts to pixels.
     */
    public static final int paddingTopSpace = 172;
    public int mPaddingTop;
    public int mPaddingBottom;

    // the paddings are used as given, in pixels
    public ListPaddingDecoration(Context context, int topSpace, int mBottomSpace){
        context.getResources().getDisplayMetrics();
        mPaddingTop = topSpace;
        mPaddingBottom = mBottomSpace;
    }

    public ListPaddingDecoration(Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts dp to px, e.g. at density 2 this gives 344 px on top and 160 px at the bottom.
        mPaddingTop = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,paddingTopSpace,metrics);
        mPaddingBottom = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,80,metrics);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // Views without an adapter position get no offsets.
        if(pos == RecyclerView.NO_POSITION) return;
        if(pos == 0)
            outRect.top = mPaddingTop;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if(adapter!=null) {
            if (pos == adapter.getItemCount() - 1) {
                outRect.bottom = mPaddingBottom;
            }
        }
    }
}
