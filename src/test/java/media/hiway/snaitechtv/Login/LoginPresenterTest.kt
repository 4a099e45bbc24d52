/*
 * Runs LoginPresenter on a real FastLoginActivity built by Robolectric and checks which screen it
 * opens next and which dialogs it shows. setUp clears the stored user, creates the screen, stops
 * any device polling, then gives the presenter the screen's intent extras through onCreate.
 * started waits on a background condition for the next started activity and checks that it clears
 * the task, so the previous screen cannot stay behind it.
 */
package media.hiway.snaitechtv.Login

import android.app.AlertDialog
import android.content.Intent
import media.hiway.snaitechi.Login.Interactors.SingletonTimer
import media.hiway.snaitechtv.Login.Interactors.LoginInteractor
import media.hiway.snaitechtv.Login.Interactors.UserLocalDataManager
import media.hiway.snaitechtv.MainModule.MainActivity
import media.hiway.snaitechtv.R
import media.hiway.snaitechtv.TestBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** LoginPresenter with its LoginInteractor, given the login screen as its view. */
@RunWith(RobolectricTestRunner::class)
class LoginPresenterTest {
    private val store = UserLocalDataManager.instance
    private lateinit var screen: FastLoginActivity
    private lateinit var presenter: LoginPresenter

    @Before
    fun open() {
        TestBackend.url
        store.deleteLocalUser()
        screen = Robolectric.buildActivity(FastLoginActivity::class.java).setup().get()
        // Stops any SingletonTimer polling before the presenter is created, so each test starts
        // with no timer running.
        SingletonTimer.instance.stopTimer()
        presenter = LoginPresenter(screen).apply { onCreate(screen.intent.extras) }
    }

    @After
    fun stop() = SingletonTimer.instance.stopTimer()

    private fun started(): String {
        TestBackend.await { shadowOf(screen).peekNextStartedActivity() != null }
        val next: Intent = shadowOf(screen).nextStartedActivity
        // Only the FLAG_ACTIVITY_CLEAR_TASK bit is compared, so other flags on the intent do not
        // matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return next.component!!.className
    }

    @Test
    fun loginOpensMainAndLogoutReturnsToLogin() {
        presenter.loginUserWith("giulia", "bianchi-tv-2")
        assertEquals(MainActivity::class.java.name, started())
        assertEquals(2, store.findConnectedUser()!!.id)

        presenter.logout()
        assertEquals(FastLoginActivity::class.java.name, started())
        assertNull(store.findConnectedUser())
    }

    @Test
    fun wrongLoginSkipAndRecoveredPassword() {
        presenter.loginUserWith("nobody@users.example", "whatever")
        // The latest dialog right after the call is the loading dialog. Once a different dialog
        // becomes the latest, the error alert has replaced it and the loading dialog must be
        // closed.
        val loading = ShadowDialog.getLatestDialog()
        TestBackend.await { ShadowDialog.getLatestDialog() !== loading }
        assertFalse(loading.isShowing)
        val error = shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString()
        assertEquals(screen.getString(R.string.signinFailedWrongLogin), error)

        // Skipping login opens MainActivity even after a failed attempt.
        presenter.skipUserLogin()
        assertEquals(MainActivity::class.java.name, started())

        screen.showGettingUser()
        val recovering = ShadowDialog.getLatestDialog()
        (presenter.interactor as LoginInteractor).remoteRecoveryCompletedSuccessfully()
        ShadowLooper.idleMainLooper()
        assertFalse(recovering.isShowing)
    }
}
