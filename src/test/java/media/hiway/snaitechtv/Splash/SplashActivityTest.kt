package media.hiway.snaitechtv.Splash

import android.content.Intent
import java.util.Date
import java.util.concurrent.TimeUnit
import media.hiway.snaitechtv.Login.FastLoginActivity
import media.hiway.snaitechtv.Login.Interactors.UserLocalDataManager
import media.hiway.snaitechtv.MainModule.MainActivity
import media.hiway.snaitechtv.Models.User
import media.hiway.snaitechtv.Splash.View.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun reset() = UserLocalDataManager.instance.deleteLocalUser()

    @Test
    fun launcherStartsSplashThenLoginWithoutStoredUser() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS)
        assertTrue(shadowOf(splash).nextStartedActivity == null)

        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(FastLoginActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun leavingTheSplashCancelsItsNavigationAndComingBackOpensTheNextScreenOnce() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        controller.pause().stop()
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(controller.get()).nextStartedActivity)

        controller.start().resume()
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS)
        assertEquals(FastLoginActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun storedUserOpensMain() {
        val store = UserLocalDataManager.instance
        store.saveLocalUser(User("Mario", "Rossi", 1, "token", "mario.rossi@users.example").apply { lastConnection = Date() })
        store.currentUser = null // a new process reads the stored user
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
