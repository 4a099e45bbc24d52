/*
 * Works out how many items of a given width, named by a dimension resource, fit across the current
 * screen width, comparing the two in dp.
 */
package com.cybelio.supertennix.UXClasses

import android.content.Context
import media.hiway.snaitechtv.R

class DeviceManager{
    companion object {
        /**
         * Returns how many items of the given width dimension fit across the screen, at least 1.
         */
        fun calculateNoOfColumns(context: Context,dimension:Int): Int {
            val displayMetrics = context.resources.displayMetrics
            // Converts the screen width from pixels to dp, e.g. 1080 px at density 2.5 gives 432
            // dp.
            val screenWidthDp = displayMetrics.widthPixels / displayMetrics.density
            val margin=context.resources.getDimension(R.dimen.side_margin)
            // The resource value comes back in pixels, so dividing by density puts it in dp like
            // the screen width; a 150 dp item gives 432 / 150 = 2.88.
            val widthDivider =  context.resources.getDimension(dimension)/displayMetrics.density
            // toInt drops the fraction, so 2.88 becomes 2 columns.
            var columnsCount = (screenWidthDp / widthDivider ).toInt()

            // An item wider than the screen gives 0 here, which is raised to 1.
            if(columnsCount<=1) columnsCount = 1
            return columnsCount
        }
    }

}
