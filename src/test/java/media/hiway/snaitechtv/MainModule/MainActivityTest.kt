/*
 * Starts the MainModule MainActivity against the test backend and checks its tabs, the session
 * refresh it runs when it starts and then every period, the switch to the login screen, and the
 * back key. AppSession.reset runs before and after each test so that no user or timer state
 * carries over. storedToken clears the cached user first, so it reads the token that was saved.
 * assertOpensLogin waits for the next started activity, then expects FastLoginActivity and no
 * stored user.
 */
package media.hiway.snaitechtv.MainModule

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import androidx.core.view.get
import java.net.ServerSocket
import media.hiway.snaitechtv.BaseActivity.ApiClient
import media.hiway.snaitechtv.Commons.AppSession
import media.hiway.snaitechtv.Commons.NotificationType
import media.hiway.snaitechtv.Commons.ObservableCenter
import media.hiway.snaitechtv.HomeV2.View.HomeV2Fragment
import media.hiway.snaitechtv.Login.FastLoginActivity
import media.hiway.snaitechtv.Login.Interactors.SingletonRefreshTimer
import media.hiway.snaitechtv.Login.Interactors.UserLocalDataManager
import media.hiway.snaitechtv.TestBackend
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class MainActivityTest {
    private val users = UserLocalDataManager.instance
    private val timer = SingletonRefreshTimer.instance

    @Before fun reset() = AppSession.reset()
    @After fun stop() = AppSession.reset()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun storedToken() = users.also { it.currentUser = null }.findConnectedUser()?.getAccessToken()

    private fun assertOpensLogin(main: MainActivity) {
        TestBackend.await { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(FastLoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertNull(users.findConnectedUser())
    }

    @Test
    fun mainShowsTabsAndRefreshesTheStoredSessionAtOnceAndPeriodically() {
        val old = AppSession.login().getAccessToken()
        // The refresh period is read by reflection: 8 × 60000 = 480000 ms.
        assertEquals(8 * 60000L, AppSession.period.getLong(timer))
        AppSession.period.setLong(timer, 1100) // the 8 minutes shortened; a token carries its issue second
        // Waiting past a full second makes the next token carry a different issue second, so it
        // cannot equal old.
        Thread.sleep(1100)
        var changed = 0
        ObservableCenter.addObserver(RuntimeEnvironment.getApplication(), NotificationType.UserStatusChanged, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { changed++ }
        })
        val main = start()
        val tabs = main.tabLayout!!
        assertEquals(listOf("Home", "Account"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(0, main.viewPager!!.currentItem)
        assertTrue(tabs.hasFocus())
        ShadowLooper.idleMainLooper()
        // The first refresh after start sends exactly one UserStatusChanged broadcast.
        assertEquals(1, changed)
        // The first change must come within 1000 ms of start. A second change after that shows the
        // refresh repeats on the shortened period.
        TestBackend.await(1000) { storedToken() != old }
        val renewed = storedToken()
        TestBackend.await { storedToken() != renewed }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun aDestroyedMainNoLongerLogsOutOnTheLogoutNotification() {
        val user = AppSession.login()
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
        // The activity is already destroyed. The session must survive a logout notification, so
        // the destroyed activity no longer acts on it.
        ObservableCenter.postNotification(RuntimeEnvironment.getApplication(), NotificationType.UserLoggedOut, null)
        ShadowLooper.idleMainLooper()
        TestBackend.await { (ApiClient.client.callFactory() as OkHttpClient).dispatcher().runningCallsCount() == 0 }
        assertFalse(AppSession.sessionEnded(user))
    }

    @Test
    fun withoutUserOrWithARefusedRefreshMainOpensLogin() {
        assertOpensLogin(start())

        // Logging out the refresh token on the server makes the refresh at start fail. Login opens
        // and the refresh timer is cleared.
        TestBackend.post("api/user/1/logout/", mapOf("token" to AppSession.login().getRefreshToken()))
        assertOpensLogin(start())
        assertNull(timer.timer)
    }

    @Test
    fun aResponseAnswerEndsTheSessionAndAFailedCallDropsTheStoredUser() {
        AppSession.login()
        // A body whose response field is "error" ends the session even though the HTTP call itself
        // succeeds.
        AppSession.withServer(mapOf("/api/user/1/refresh-token/" to """{"response":"error","data":"refused"}""")) {
            assertOpensLogin(start())
        }

        AppSession.login()
        // Binding port 0 and closing the socket gives a port where nothing listens. Every call
        // there fails, which drops the stored user and the timer.
        val closed = ServerSocket(0).use { it.localPort }
        System.setProperty("hiway.backend.url", "http://localhost:$closed/")
        try {
            start()
            TestBackend.await { users.findConnectedUser() == null }
            assertNull(timer.timer)
        } finally {
            System.setProperty("hiway.backend.url", TestBackend.url)
        }
    }

    @Test
    fun backOnHomeFocusesTheTabsThenExitsAndBackElsewhereExits() {
        val main = start()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeV2Fragment>().single()
        assertTrue(home.recyclerView!!.requestFocus())
        val firstTab = main.tabLayout!![0]
        assertFalse(firstTab.hasFocus())
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // With focus inside the home list, the first back press moves focus to the first tab and
        // consumes the key. The second press finishes the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertTrue(firstTab.hasFocus())
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(main.isFinishing)

        val other = start()
        // On the second tab, a single back press finishes at once.
        other.viewPager!!.currentItem = 1
        other.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(other.isFinishing)
    }
}
