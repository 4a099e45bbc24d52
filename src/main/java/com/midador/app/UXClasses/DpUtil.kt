package com.midador.app.UXClasses

import android.content.res.Resources
import android.util.Log

class DpUtil {

    companion object {
        fun toPixel(dp:Double):Int{


            // Uses system-wide display metrics, not those of any Context.
            val d =  Resources.getSystem().displayMetrics.density
            // toInt truncates: 10.3 dp at density 1.5 gives 15 px.
            return  ( dp * d).toInt()

        }

        /**
         *@param px The size of pixel in this device
         *@return a dimension value in dp as Int
         */
        fun toDp(px:Float):Int{

            val d =  Resources.getSystem().displayMetrics.density;
            Log.i("Density",d.toString())
            return  (px / d).toInt()

        }



    }



}
