package media.hiway.snaitechtv.Utils

import android.view.ScaleGestureDetector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView

class CustomOnScaleGestureListener (private val player: PlayerView) : ScaleGestureDetector.SimpleOnScaleGestureListener(){

    /**
     * Keeps the factor from the latest onScale call only. It is relative to the previous event and
     * is not reset between gestures.
     */
    private var scaleFactor: Float = 0f//Scale factor to determine the direction of the gesture


    override fun onScale(detector: ScaleGestureDetector): Boolean {
        scaleFactor = detector.scaleFactor
        return true
    }

    //Set the mode on gesture end
    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // The last factor decides. Above 1 (spreading fingers) zooms to fill, anything else fits.
        // With no onScale yet, 0 gives FIT.
        if(scaleFactor > 1.0f)//if it is stretch mode
            player.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        else
            player.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
    }

    //Ignore the onScaleBegin
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        // Returning true keeps the detector sending onScale and onScaleEnd.
        return true
    }
}
