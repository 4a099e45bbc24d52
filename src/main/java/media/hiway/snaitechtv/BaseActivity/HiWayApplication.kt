/*
 * Application subclass that installs MultiDex before startup and keeps, in its companion, the
 * application context and a visibility flag set by activityResumed and activityPaused.
 */
package media.hiway.snaitechtv.BaseActivity

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex

class HiWayApplication : Application(){

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    companion object {
        var appContext : Context? = null
            private set

        val TAG = HiWayApplication::class.java.simpleName

        var isActivityVisible  : Boolean = false
            private set

        fun activityResumed(){
            isActivityVisible = true
        }

        fun activityPaused(){
            isActivityVisible = false
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Until this runs appContext is null, and API's version lookups would throw.
        appContext = applicationContext
    }

}
