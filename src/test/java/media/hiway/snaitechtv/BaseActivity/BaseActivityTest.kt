/*
 * Screen is a minimal BaseActivity that can be started, with an empty FrameLayout as its content.
 * One test follows the visibility flag from resume to pause and drives the error and loading
 * dialogs; the other checks that the margin and height helpers apply values unchanged while
 * dpToPixel scales by the hdpi density of 1.5.
 */
package media.hiway.snaitechtv.BaseActivity

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import dmax.dialog.SpotsDialog
import media.hiway.snaitechtv.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

class Screen : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @Test
    fun errorDialogLoadingAndVisibility() {
        val controller = Robolectric.buildActivity(Screen::class.java).setup()
        val screen = controller.get()
        assertTrue(HiWayApplication.isActivityVisible)

        screen.showErrorDialog("Boom")
        // Idling runs whatever the call posted to the main thread before the dialog is looked up.
        ShadowLooper.idleMainLooper()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals(listOf(true, "Boom", "Close", screen.getColor(R.color.colorPrimary)),
            listOf(dialog.isShowing, shadowOf(dialog).message, ok.text, ok.currentTextColor))
        dialog.dismiss()
        // A null message shows no new dialog, so the latest is still the dismissed one.
        screen.showErrorDialog(null)
        ShadowLooper.idleMainLooper()
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog())

        screen.loadingDialogShow()
        // Showing twice is allowed, and a single hide leaves no loading dialog showing.
        screen.loadingDialogShow()
        ShadowLooper.idleMainLooper()
        val spots = ShadowDialog.getShownDialogs().filterIsInstance<SpotsDialog>()
        assertTrue(spots.any { it.isShowing })
        screen.loadingDialogHide()
        ShadowLooper.idleMainLooper()
        assertTrue(spots.none { it.isShowing })

        controller.pause()
        assertFalse(HiWayApplication.isActivityVisible)
    }

    @Test
    @Config(qualifiers = "hdpi")
    fun layoutHelpers() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        val parent = FrameLayout(screen)
        // Added to a FrameLayout, the view gets margin layout params, which the cast below needs.
        val view = View(screen).also { parent.addView(it, FrameLayout.LayoutParams(10, 10)) }
        screen.setTopMarginForLayout(view, 5)
        screen.setLateralMarginsForLayout(view, 7)
        val frame = FrameLayout(screen).also { parent.addView(it, FrameLayout.LayoutParams(1, 1)) }
        screen.setHeight(frame, 40)
        val params = view.layoutParams as MarginLayoutParams
        assertEquals(listOf(5, 7, 7, 40), listOf(params.topMargin, params.leftMargin, params.rightMargin, frame.layoutParams.height))
        // 10 dp gives 15 pixels; 3 dp gives 4.5, truncated to 4.
        assertEquals(listOf(15, 4), listOf(screen.dpToPixel(10), screen.dpToPixel(3)))
    }
}
