/*
 * Each touch event goes to the scale detector first and then to PlayerView's own handling.
 */
package media.hiway.snaitechtv.Utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import com.google.android.exoplayer2.ui.PlayerView

/**
 * A PlayerView that hands pinch gestures to CustomOnScaleGestureListener: spreading zooms to fill,
 * narrowing fits.
 */
class ZoomableExoPlayerView(context: Context, attrs: AttributeSet? = null) : PlayerView(context, attrs) {

    private val scaleGestureDetector = ScaleGestureDetector(context, CustomOnScaleGestureListener(this))

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleGestureDetector.onTouchEvent(event)
        // An event counts as handled when PlayerView used it or a pinch is under way, so pinch
        // moves are claimed even when PlayerView ignores them.
        return super.onTouchEvent(event) || scaleGestureDetector.isInProgress
    }
}
