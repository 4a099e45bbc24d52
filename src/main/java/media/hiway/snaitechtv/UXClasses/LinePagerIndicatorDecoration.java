/*
 * Draws page indicators over a horizontal RecyclerView. getItemOffsets reserves a strip at the
 * bottom of every item, and onDrawOver centres a row of outlined circles in it, one per adapter
 * item. It then fills the circle of the first visible item, shifting it with swipe progress. Sizes
 * are given in dp and scaled once by the system display density, and a single Paint is
 * reconfigured for each pass.
 */
package media.hiway.snaitechtv.UXClasses;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/*
A custom ItemDecoration for paged horizontal RecyclerView that draws
a circle indicator per page below the items.
 */
public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    private final int mIndicatorHeight;
    private final float mIndicatorStrokeWidth;
    private final float mIndicatorItemLength;

    private final float mIndicatorItemPadding;

    private final Interpolator mInterpolator;

    private final Paint mPaint;

    private int colorActive = 0xFFFFEB00;
    private int colorInactive = 0xFFFFFFFF;

    /**
     * Uses system resources, not the RecyclerView's context, so it is read once when the class
     * loads.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    public LinePagerIndicatorDecoration() {

        mIndicatorHeight = (int) (DP * 20);

        mIndicatorStrokeWidth = DP * 2;
        mIndicatorItemLength = DP * 30;
        mIndicatorItemPadding = DP * 5;

        mInterpolator = new AccelerateDecelerateInterpolator();

        mPaint = new Paint();
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mIndicatorStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Requires an adapter and, below, a LinearLayoutManager, since both are used without
        // checks.
        final int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        float totalLength = mIndicatorItemLength * itemCount;
        float paddingBetweenItems = Math.max(0, itemCount - 1) * mIndicatorItemPadding;
        float indicatorTotalWidth = totalLength + paddingBetweenItems;
        // With density 2 and 3 items: 3×60 + 2×10 = 200 px, so in a 1000 px wide list the row
        // starts at x = 400 and circle centres fall at 400, 470 and 540.
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // center vertically in the allotted space
        float indicatorPosY = (parent.getHeight() - mIndicatorHeight / 2f);

        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount);

        // find active page (which should be highlighted)
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        // find offset of active page (if the user is scrolling)
        final View activeChild = layoutManager.findViewByPosition(activePosition);
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        float progress = mInterpolator.getInterpolation(left * -1 / (float) width);

        drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, progress, itemCount);
    }

    private void drawInactiveIndicators(Canvas c, float indicatorStartX, float indicatorPosY, int itemCount) {

        mPaint.setColor(colorInactive);


        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;
        float start = indicatorStartX;
        // Each page gets a circle stroked 1 px wide, centred at its step start and with radius
        // item length / 1.4 (about 42.9 px at density 2).
        for (int i = 0; i < itemCount; i++) {
            // Circle Color
            mPaint.setColor(colorActive);
            mPaint.setStrokeWidth(1);
            mPaint.setStyle(Paint.Style.STROKE);
            // Circle
            c.drawCircle(start, indicatorPosY, (float) (mIndicatorItemLength / 1.4), mPaint);

            start += itemWidth;
        }
    }

    private void drawHighlights(Canvas c, float indicatorStartX, float indicatorPosY,
                                int highlightPosition, float progress, int itemCount) {
        mPaint.setColor(colorActive);

        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;

        // filled circles for the highlight
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mIndicatorStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        if (progress == 0F) {
            // no swipe, draw a normal indicator
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;

            c.drawCircle(highlightStart, indicatorPosY, (float) (mIndicatorItemLength / 1.4), mPaint);
        } else {

            float highlightStart = indicatorStartX + itemWidth * highlightPosition;

            // draw the cut off highlight
            c.drawCircle(highlightStart + (mIndicatorItemLength * progress), indicatorPosY, (float) (mIndicatorItemLength / 1.4), mPaint);

            // draw the highlight overlapping to the next item as well
            if (highlightPosition < itemCount - 1) {
                c.drawCircle(highlightStart + itemWidth, indicatorPosY, (float) (mIndicatorItemLength / 1.4), mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item reserves the indicator strip at its bottom.
        outRect.bottom = mIndicatorHeight;
    }
}
