/*
 * Logs a user in, starts MainActivity, switches its pager to the second page to reach the account
 * tab and checks its texts, then logs out with its button.
 */
package media.hiway.snaitechtv.Account

import media.hiway.snaitechtv.Account.View.AccountFragment
import media.hiway.snaitechtv.Commons.AppSession
import media.hiway.snaitechtv.Login.FastLoginActivity
import media.hiway.snaitechtv.Login.Interactors.UserLocalDataManager
import media.hiway.snaitechtv.MainModule.MainActivity
import media.hiway.snaitechtv.TestBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest {

    /**
     * Resetting on both sides keeps a stored user or a running refresh timer from leaking between
     * tests.
     */
    @Before fun reset() = AppSession.reset()
    @After fun stop() = AppSession.reset()

    @Test
    fun accountTabShowsTheUserAndVersionAndLogsOutWithTheServer() {
        val user = AppSession.login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.viewPager!!.currentItem = 1
        // Idling lets the pager create the account fragment before it is looked up.
        ShadowLooper.idleMainLooper()
        val account = main.supportFragmentManager.fragments.filterIsInstance<AccountFragment>().single()
        assertEquals("UA: mario.rossi", account.uaText!!.text.toString())
        assertEquals("Powered by HiWay, build 1 \nVersionName 1.0", account.version!!.text.toString())

        account.logoutButton!!.performClick()
        // Logout is expected to open FastLoginActivity, clear the stored user and end the session
        // on the server, which the last line waits for.
        assertEquals(FastLoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertNull(UserLocalDataManager.instance.findConnectedUser())
        TestBackend.await { AppSession.sessionEnded(user) }
    }
}
