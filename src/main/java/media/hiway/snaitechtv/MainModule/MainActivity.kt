/*
 * Shows the main TV screen as a leanback view pager with Home and Account tabs, and forwards
 * lifecycle events to a MainPresenter. onCreate first hands the intent extras to the presenter and
 * asks it to handle the user state, then wires the pager and tabs and focuses the tab layout. The
 * back key, when this activity is the task root, returns focus to the first tab before the screen
 * closes.
 */
package media.hiway.snaitechtv.MainModule

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import androidx.core.view.get
import androidx.leanback.tab.LeanbackTabLayout
import androidx.leanback.tab.LeanbackViewPager
import media.hiway.snaitechtv.BaseActivity.BaseActivity
import media.hiway.snaitechtv.R

class MainActivity : BaseActivity(), MainContracts.View {

    var tabLayout: LeanbackTabLayout? = null
    var viewPager: LeanbackViewPager? = null
    /**
     * Built during field initialisation with this activity as its view. onDestroy sets it to null,
     * after which every ?. call on it is skipped.
     */
    var presenter:MainContracts.Presenter? = MainPresenter(this)
    val TAB_TITLES = arrayOf("Home", "Account")
    private val TAG = "MainActivity"




    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_leanback)

        presenter?.onCreate(intent.extras)

        try {
            // A failure here is logged and the tabs are still built.
            presenter?.handleUserState()
        }
        catch (e:Exception) {
            Log.e(TAG, "exception $e")
        }

        viewPager = findViewById(R.id.viewpager)
        // The page count comes from TAB_TITLES.size, which is 2, and the same array supplies the
        // tab titles.
        viewPager!!.adapter = MainActivityAdapter(supportFragmentManager, this, TAB_TITLES.size, TAB_TITLES)

        // A limit of 1 keeps one neighbour page alive, so with two tabs both fragments stay built.
        viewPager!!.offscreenPageLimit = 1

        // Find the tabs from the layout
        tabLayout = findViewById(R.id.sliding_tabs)
        // Passing true makes the tabs rebuild when the adapter's data changes.
        tabLayout!!.setupWithViewPager(viewPager, true)

        // Focus in tab
        tabLayout!![0].requestFocus()
    }

        override fun onResume() {
                super.onResume()
                presenter?.onResume()
        }

        override fun onPause() {
                super.onPause()
                presenter?.onPause()
        }

        override fun onDestroy() {
            // The presenter is told first, then dropped, and only then does the activity itself
            // get destroyed.
            presenter?.onDestroy()
            presenter = null
            super.onDestroy()
        }

        override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK && this.isTaskRoot) {
            Log.i(TAG, "onKeyDown " + keyCode)

                val currentItem = viewPager?.currentItem

                // Back on the Account tab, or with no pager, closes at once. On Home, the first
                // back moves focus to child 0 of the tab layout and the second back closes,
                // because by then that child has focus.
                if (currentItem == null || currentItem != 0) {
                    finish()
                    return true
                } else {
                    Log.d(TAG, "tcurrentItem 0 ")
                    if (tabLayout?.get(0)?.hasFocus() != true) {
                        tabLayout?.get(0)?.requestFocus()
                    }
                    else {
                        finish()
                    }
                    return true
                }
            } else {
                Log.d(TAG, "onKeyDown() keyCode " + keyCode + " | event " + event)
            }

            // Other keys, and back when this is not the task root, get the default handling.
            return super.onKeyDown(keyCode, event)
        }
}
