/*
 * On each draw the background is stretched to this drawable's bounds and painted first, then a
 * white stroke two pixels wide is drawn inside the edges; alpha and colour filter reach only that
 * stroke, and setBackground redraws at once.
 */
package media.hiway.snaitechtv.UXClasses;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the background it is given, then a border around it.
 */
public class BorderDrawable extends Drawable {
    private static final int BORDER_WIDTH = 2;
    private final Paint borderPaint = new Paint();
    private Drawable background;

    public BorderDrawable() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(BORDER_WIDTH);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBackground(Drawable background) {
        this.background = background;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (background != null) {
            background.setBounds(bounds);
            background.draw(canvas);
        }
        // A stroke is centred on its path, so insetting by half its width keeps it inside: bounds
        // 0 to 100 put the path at 1 to 99 and the line over 0 to 2 and 98 to 100.
        float half = BORDER_WIDTH / 2f;
        canvas.drawRect(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half, borderPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        borderPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        borderPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
