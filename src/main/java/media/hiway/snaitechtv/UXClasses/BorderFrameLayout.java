/*
 * FrameLayout whose view background is a BorderDrawable; any other background given to it is
 * passed into that drawable through setBackground instead of replacing it.
 */
package media.hiway.snaitechtv.UXClasses;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BorderFrameLayout extends FrameLayout {
    private BorderDrawable borderDrawable;

    public BorderFrameLayout(Context context) {
        this(context, null);
    }

    public BorderFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (borderDrawable == null) {
            borderDrawable = new BorderDrawable();
        }

        if (getBackground() != null) {
            borderDrawable.setBackground(borderDrawable);
        }

        setBackgroundDrawable(borderDrawable);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Identity check: only the field's own drawable reaches the real View background. The null
        // check covers calls that the superclass constructor may make before this constructor's
        // body runs.
        if (background == borderDrawable) {
            super.setBackgroundDrawable(background);
        } else {
            if (borderDrawable == null) {
                borderDrawable = new BorderDrawable();
            }

            borderDrawable.setBackground(background);
        }
    }
}
