/*
 * Holds fixed service URLs, day-count and refresh constants, and helpers that report the device
 * name and the app's version from the package manager through HiWayApplication.appContext.
 */
package media.hiway.snaitechtv.Commons

import android.os.Build
import media.hiway.snaitechtv.BaseActivity.HiWayApplication

class API
{
    companion object Factory {
        const val BASE_URL_DYNAMIC = "https://api.example/"
        const val API_AUTH_BASE_URL = "https://auth.example/api/"
        const val OBJECT_BASE_URL = ""
        const val VOD_BASE_URL = ""

        fun getDeviceName():String?
        {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // Avoids repeating the maker: with manufacturer "Acme", model "Acme X1" is returned as
            // is, while model "X1" gives "Acme X1".
            return if (model.startsWith(manufacturer)) {
                model
            } else manufacturer + " " + model

        }

        fun getVersionCode(): String
        {
            // Both version getters need appContext from HiWayApplication.onCreate, otherwise the
            // !! throws.
            return HiWayApplication.appContext!!.getPackageManager().getPackageInfo(HiWayApplication.appContext!!.getPackageName(), 0).versionCode.toString()
        }
        fun getVersionName(): String
        {
            return HiWayApplication.appContext!!.getPackageManager().getPackageInfo(HiWayApplication.appContext!!.getPackageName(), 0).versionName.toString()
        }

        const val DAYS_LIVE = 31
        const val ALL_DAYS_LIVE = 90

        const val SWIPE_REFRESH_SECS : Long = 1500L
    }
}
