/*
 * Frame layout that, once given a positive width-to-height ratio through setAspectRatio, shrinks
 * one dimension of the space its parent offers during measurement so the content area matches that
 * ratio. With no ratio set, it measures exactly as a FrameLayout.
 */
package media.hiway.snaitechtv.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AspectFrameLayout extends FrameLayout {
    private static final String TAG = "AFL";
    /**
     * A negative value means no ratio is set. setAspectRatio rejects negatives, so only this
     * initial value, or a ratio of 0, skips the resize branch in onMeasure.
     */
    private double mTargetAspect = -1.0;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio < 0) {
            throw new IllegalArgumentException();
        }

        // Re-layout happens only on a real change, because requestLayout triggers a new measure
        // pass.
        if (mTargetAspect != aspectRatio) {
            mTargetAspect = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mTargetAspect > 0) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            int totalHPadding = getPaddingLeft() + getPaddingRight();
            int totalVPadding = getPaddingTop() + getPaddingBottom();
            widthSize -= totalHPadding;
            heightSize -= totalVPadding;

            // Relative mismatch between target and offered ratio: with a target of 16/9 and
            // 1000x1000 of content space, 1.778/1.0 - 1 = 0.778, which is positive, so the height
            // is cut to 1000/1.778 = 562.
            double aspectDifference = mTargetAspect / ((double) widthSize / (double) heightSize) - 1;

            // Within 1 percent of the target, the incoming specs pass through unchanged.
            if (!(Math.abs(aspectDifference) < 0.01)) {
                if (aspectDifference > 0) {
                    heightSize = (int) (widthSize / mTargetAspect);
                } else {
                    widthSize = (int) (heightSize * mTargetAspect);
                }

                // Padding was removed so the ratio applies to the content only, and it is added
                // back before building the exact specs.
                widthSize += totalHPadding;
                heightSize += totalVPadding;

                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
