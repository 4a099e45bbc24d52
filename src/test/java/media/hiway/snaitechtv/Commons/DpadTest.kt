/*
 * Feeds Dpad.getDirectionPressed key events and hat-axis motion events, and checks the direction
 * each yields. On a fresh Dpad, a non-direction key or a D-pad key from the keyboard source gives
 * -1.
 */
package media.hiway.snaitechtv.Commons

import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DpadTest {
    /**
     * Makes an ACTION_DOWN key event with its input source set, which defaults to the D-pad,
     * because the result depends on the source.
     */
    private fun key(code: Int, from: Int = InputDevice.SOURCE_DPAD) = KeyEvent(KeyEvent.ACTION_DOWN, code).apply { source = from }

    private fun hat(axis: Int, value: Float) = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1,
        arrayOf(MotionEvent.PointerProperties().apply { id = 0 }),
        arrayOf(MotionEvent.PointerCoords().apply { setAxisValue(axis, value) }),
        0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_DPAD, 0)

    @Test
    fun keysAndHatAxesGiveDirections() {
        val dpad = Dpad()
        assertEquals(-1, dpad.getDirectionPressed(key(KeyEvent.KEYCODE_A)))
        assertEquals(-1, dpad.getDirectionPressed(key(KeyEvent.KEYCODE_DPAD_LEFT, InputDevice.SOURCE_KEYBOARD)))
        // The trailing KEYCODE_A expects CENTER, not -1, because it follows the center press on
        // the same Dpad, so call order matters here.
        assertEquals(listOf(Dpad.LEFT, Dpad.RIGHT, Dpad.UP, Dpad.DOWN, Dpad.CENTER, Dpad.CENTER),
            listOf(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_A).map { dpad.getDirectionPressed(key(it)) })
        // Hat axes map by sign: X -1 is left, X +1 right, Y -1 up, Y +1 down.
        assertEquals(listOf(Dpad.LEFT, Dpad.RIGHT, Dpad.UP, Dpad.DOWN),
            listOf(hat(MotionEvent.AXIS_HAT_X, -1f), hat(MotionEvent.AXIS_HAT_X, 1f), hat(MotionEvent.AXIS_HAT_Y, -1f),
                hat(MotionEvent.AXIS_HAT_Y, 1f)).map { dpad.getDirectionPressed(it) })
    }
}
