package media.hiway.snaitechtv.Commons

import android.view.InputDevice
import android.view.InputEvent
import android.view.KeyEvent
import android.view.MotionEvent

/**
 * Maps key and hat-axis events to the constants below. The last direction is kept between calls.
 */
class Dpad{

    //enable 5 directions - DPAD_UP - LEFT - RIGHT - DOWN - CENTER
    companion object {
        const val  UP : Int = 0
        const val  LEFT : Int = 1
        const val  RIGHT : Int = 2
        const val  DOWN : Int = 3
        const val  CENTER : Int = 4

        fun isDpadDevice(event: InputEvent): Boolean {
            // True when the event source carries the full D-pad source flags.
            if (event.source and InputDevice.SOURCE_DPAD == InputDevice.SOURCE_DPAD) {
                return true
            }  else {
                return false
            }
        }

    }

    /**
     * -1 means no direction has been seen yet.
     */
    private var directionPressed : Int = -1

    fun getDirectionPressed(event: InputEvent): Int {

        // -1 is returned here without touching the stored direction.
        if (!isDpadDevice(event)) {
            return -1
        }


        // If the input event is a MotionEvent, check its hat axis values.
        if (event is MotionEvent) {

            // Use the hat axis value to find the D-pad direction
            val xaxis = event.getAxisValue(MotionEvent.AXIS_HAT_X)
            val yaxis = event.getAxisValue(MotionEvent.AXIS_HAT_Y)

            // Check if the AXIS_HAT_X value is -1 or 1, and set the D-pad
            // LEFT and RIGHT direction accordingly.
            if (java.lang.Float.compare(xaxis, -1.0f) == 0) {
                directionPressed = LEFT
            } else if (java.lang.Float.compare(xaxis, 1.0f) == 0) {
                directionPressed = RIGHT
            }
            // Check if the AXIS_HAT_Y value is -1 or 1, and set the D-pad
            // UP and DOWN direction accordingly.
            else if (java.lang.Float.compare(yaxis, -1.0f) == 0) {
                directionPressed = UP
            } else if (java.lang.Float.compare(yaxis, 1.0f) == 0) {
                directionPressed = DOWN
            }
        }

        // If the input event is a KeyEvent, check its key code.
        if (event is KeyEvent) {

            // Use the key code to find the D-pad direction.
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> directionPressed = Dpad.LEFT
                KeyEvent.KEYCODE_DPAD_RIGHT -> directionPressed = Dpad.RIGHT
                KeyEvent.KEYCODE_DPAD_UP -> directionPressed = Dpad.UP
                KeyEvent.KEYCODE_DPAD_DOWN -> directionPressed = Dpad.DOWN
                KeyEvent.KEYCODE_DPAD_CENTER -> directionPressed = Dpad.CENTER
            }
        }
        // When nothing matched, this is the previous call's direction, or -1 if none was ever set.
        return directionPressed
    }

}
