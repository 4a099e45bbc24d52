/*
 * Base for the app's activities. It reports resume and pause to HiWayApplication and gives itself
 * as the context the contracts ask for. Dialog calls go through runOnUiThread, so any thread may
 * make them. The loading dialog is a single instance, created on first show and hidden rather than
 * dismissed. Helpers also set margins and heights on views and convert dp to pixels.
 */
package media.hiway.snaitechtv.BaseActivity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import dmax.dialog.SpotsDialog
import media.hiway.snaitechtv.R

abstract class BaseActivity : AppCompatActivity(), BaseContracts.View {


    var loginCallBack: BaseOnActivityResult? = null
    private var spotDialog: SpotsDialog? = null

    override fun getActivityContext(): Context {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Paired with activityPaused in onPause, so the application sees each resume and pause.
        HiWayApplication.activityResumed()
    }

    override fun onPause() {
        super.onPause()
        HiWayApplication.activityPaused()
    }

    val mScreenWidth: Int
        get() = (this.windowManager.defaultDisplay.width)

    val mScreenHeight: Int
        get() = (this.windowManager.defaultDisplay.height)

    override fun attachBaseContext(newBase: Context?) {
        try {
            // Any exception while attaching, including one from a null newBase, is printed and not
            // rethrown.
            super.attachBaseContext(newBase!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun showErrorDialog(error: String?) {
        runOnUiThread {
            try {
                // A null error throws inside the try and is logged, so no dialog appears.
                createDialog(error!!).show()
            } catch (e: Exception) {
                Log.e("BaseActivity", "exception $e")
            }
        }
    }

    fun createDialog(string: String): Dialog {
        Log.d("TAG", "createDialog $string")
        val alertDialogBuilder = AlertDialog.Builder(this)

        val message = string
        val btnOK = R.string.close

        alertDialogBuilder.setMessage(message)
                .setPositiveButton(btnOK) { dialog: DialogInterface?, which: Int -> }

        val buttonColor = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorPrimary))

        val dialog = alertDialogBuilder.create()
        // The positive button exists only once the dialog is shown, so it is tinted in the show
        // listener.
        dialog.setOnShowListener {
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            ViewCompat.setBackgroundTintList(positiveButton, buttonColor)
        }
        Log.d("TAG", "createDialog $string ${dialog}")
        return dialog
    }

    /**
     * Method to show a loading screen
     */
    fun loadingDialogShow() {
        //esto no funciona sin el hilo principal
        runOnUiThread {
            // The same dialog is reused for every later show.
            if (spotDialog == null) {
                spotDialog = SpotsDialog(this)
            }
            try {
                spotDialog!!.show()
            } catch (e: Exception) {
                Log.e("BaseActivity", "exception $e")
            }
        }
    }

    /**
     * Method to hide the loading screen
     */
    fun loadingDialogHide() {
        //esto no funciona sin el hilo principal
        runOnUiThread {
            if (spotDialog != null) {
                if (spotDialog!!.isShowing) {
                    // Hiding keeps the instance, so the next loadingDialogShow shows it again
                    // without creating another.
                    spotDialog!!.hide()
                }
            }
        }
    }


    /**
     * Establece el margen top de un layout
     *
     * @param layout El layout que íntegra los elementos en el mismo
     * @param topMargin (px) El tamaño en píxeles del margen vertical
     */
    fun setTopMarginForLayout(layout: View, topMargin: Int?) {
        // The view's layout params must be MarginLayoutParams or the cast throws. Setting them
        // back makes the view lay out again.
        val mlp = layout.layoutParams as ViewGroup.MarginLayoutParams
        mlp.topMargin = topMargin!!
        layout.layoutParams = mlp
    }

    /**
     * espacio lateral
     */
    fun setLateralMarginsForLayout(layout: View, lateralMargin: Int?) {
        val mlp = layout.layoutParams as ViewGroup.MarginLayoutParams
        // One value goes to both the left and right margins. A null value throws before either is
        // set.
        mlp.leftMargin= lateralMargin!!
        mlp.rightMargin= lateralMargin
        layout.layoutParams = mlp
    }

    /**
     * Setting the height of the layout
     */
    fun setHeight(layout: FrameLayout, height: Int?) {
        val mlp = layout.layoutParams as ViewGroup.MarginLayoutParams
        // The height is in pixels and replaces any match or wrap setting.
        mlp.height = height!!
        layout.layoutParams = mlp
    }

    /**
     * Convert dp to px
     */
    fun dpToPixel(dp: Int): Int {
        val r = resources
        // For example, 10 dp at density 2.0 gives 20 px. Fractions are truncated, so 3 dp at
        // density 1.5 gives 4.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics).toInt()
    }

    /**
     * Returning false turns off the search request for every subclass.
     */
    override fun onSearchRequested(): Boolean {
        return false
    }

}
