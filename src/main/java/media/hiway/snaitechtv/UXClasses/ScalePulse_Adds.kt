package media.hiway.snaitechtv.UXClasses

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.widget.ImageView

/**
Make the image view to pulse
*/
fun ImageView.scalePulse(){
    try {
        // Scales from the current scale to 1.2 and back, 310 ms each way, repeating until the
        // animator is cancelled.
        val values = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f))
        values.apply {
            duration = 310
            repeatCount = ObjectAnimator.INFINITE // number of times the animation is repeated
            repeatMode = ObjectAnimator.REVERSE //playing back in reverse mode
            start()
        }
    }catch (e:Exception){
        e.printStackTrace()
    }

}
