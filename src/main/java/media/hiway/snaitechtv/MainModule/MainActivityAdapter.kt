/*
 * Supplies the main pager's pages: position 0 gives the Home fragment, 1 gives the Account
 * fragment, and any other position falls back to Home. Page count and titles come from the
 * constructor. setPrimaryItem tracks the visible fragment and switches menu visibility and the
 * user-visible hint from the old page to the new one.
 */
package media.hiway.snaitechtv.MainModule

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import media.hiway.snaitechtv.Account.View.AccountFragment
import media.hiway.snaitechtv.HomeV2.View.HomeV2Fragment

class MainActivityAdapter(fm:FragmentManager,var context: Context, val PAGE_COUNT:Int, val tabTitles:Array<String>) : FragmentPagerAdapter(fm){

    override fun getCount(): Int {
        return PAGE_COUNT
    }

    /**
     * FragmentPagerAdapter calls this only when the manager has no fragment for the position yet,
     * and each call returns a new instance.
     */
    override fun getItem(position: Int): Fragment {

        Log.d("TAG-ALLAN","PAGECOUNT $PAGE_COUNT")

        return when (position) {
            0 -> {
                HomeV2Fragment()
            }
            1 -> {
                AccountFragment()

            }
            else -> HomeV2Fragment()
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    /**
     * The fragment last made primary, or null before the first page is shown.
     */
    private var mCurrentPrimaryItem: Fragment? = null

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        // Identity comparison makes repeated calls for the same page do nothing.
        if (fragment !== mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem!!.setMenuVisibility(false)
                mCurrentPrimaryItem!!.userVisibleHint = false
            }
            fragment.setMenuVisibility(true)
            fragment.userVisibleHint = true
            mCurrentPrimaryItem = fragment
            Log.i("TAG", "mCurrentPrimaryItem $fragment")
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Positions must be below tabTitles.size, so a PAGE_COUNT larger than the array throws
        // here.
        return tabTitles[position]
    }



}
