/*
 * Tests FastLoginActivity with TestBackend: QR-code login linked from a second device, e-mail
 * login, the polling timer's lifecycle, field checks with the one-second button debounce, and
 * error dialogs. The UserLocalDataManager store and SingletonTimer are singletons shared by every
 * test, so each test begins by stopping the timer and clearing the stored user and QR code, and
 * ends by stopping the timer. Request completion is awaited through OkHttp's dispatcher, then the
 * main looper is idled so posted callbacks run.
 */
package media.hiway.snaitechtv.Login

import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import com.google.gson.JsonParser
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import java.util.logging.Logger
import java.util.logging.SimpleFormatter
import java.util.logging.StreamHandler
import media.hiway.snaitechi.Login.Interactors.SingletonTimer
import media.hiway.snaitechtv.BaseActivity.ApiClient
import media.hiway.snaitechtv.Login.Interactors.UserLocalDataManager
import media.hiway.snaitechtv.MainModule.MainActivity
import media.hiway.snaitechtv.TestBackend
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The login screen against the backend stand-in, and the classic login presenter on it. */
@RunWith(RobolectricTestRunner::class)
class FastLoginActivityTest {
    private val store = UserLocalDataManager.instance
    private val timer = SingletonTimer.instance

    @Before
    fun reset() {
        TestBackend.url
        timer.stopTimer()
        store.deleteLocalUser()
        store.currentQRCode = null
    }

    @After
    fun stop() = timer.stopTimer()

    private fun open(intent: Intent? = null) = Robolectric.buildActivity(FastLoginActivity::class.java, intent).setup()

    /**
     * Waits until another activity is started, then takes its intent off the queue, so later
     * checks see only newer starts.
     */
    private fun started(screen: FastLoginActivity): Intent {
        TestBackend.await { shadowOf(screen).peekNextStartedActivity() != null }
        return shadowOf(screen).nextStartedActivity
    }

    /** Waits until no request is in flight and its callback has run. */
    private fun settle() {
        // ApiClient.client's call factory is the OkHttpClient; a running-call count of 0 means
        // every request has finished, and idling the main looper runs what they posted.
        val dispatcher = (ApiClient.client.callFactory() as OkHttpClient).dispatcher()
        TestBackend.await { dispatcher.runningCallsCount() == 0 }
        ShadowLooper.idleMainLooper()
    }

    /**
     * Message of the latest dialog, which must be an AlertDialog.
     */
    private fun message() = shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).message.toString()

    /**
     * Decodes the on-screen QR bitmap with ZXing, so its text can be compared with the stored
     * code.
     */
    private fun qrText(screen: FastLoginActivity): String {
        val b = (screen.qrImage!!.drawable as BitmapDrawable).bitmap
        val px = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(b.width, b.height, px)))).text
    }

    private fun login(screen: FastLoginActivity, name: String, password: String) {
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS) // past the button's 1 s debounce
        screen.emailTextField!!.setText(name)
        screen.passwordTextField!!.setText(password)
        screen.loginButton!!.performClick()
    }

    @Test
    fun qrCodeLinkedByThePhoneLogsInAndOpensMain() {
        val first = open()
        val code = store.findQRCode()!!
        // The code is six capital letters or digits, and the QR encodes exactly that code.
        assertTrue(code.matches(Regex("[A-Z0-9]{6}")))
        assertEquals(code, qrText(first.get()))
        first.pause().stop().destroy()

        store.currentQRCode = null // a new process reads the stored code
        val screen = open().get()
        assertEquals(code, qrText(screen))
        // Acts as the phone: logs in for a bearer token, then links the code, retrying until the
        // backend answers 200.
        val login = TestBackend.post("api/auth-login/", mapOf("username" to "mario.rossi", "password" to "rossi-tv-1"))
        val bearer = JsonParser.parseString(login.second).asJsonObject["token"].asJsonObject["access_token"].asString
        TestBackend.await { TestBackend.post("api/user/1/device/", mapOf("code" to code), bearer).first == 200 }

        // The polling screen picks up the link, opens MainActivity over a cleared task, finishes,
        // saves the user with a last-connection time and stops its timer.
        val next = started(screen)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(screen.isFinishing)
        val user = store.findConnectedUser()!!
        assertEquals(listOf(1, "Mario", "Rossi", "mario.rossi@users.example"), listOf(user.id, user.firstname, user.lastname, user.email))
        assertNotNull(user.lastConnection)
        assertNull(timer.timer)
    }

    @Test
    fun emailLoginSavesUserWithPasswordAndOpensMain() {
        // Captures OkHttp's java.util.logging output, so the check below can confirm the password
        // is not in it.
        val log = ByteArrayOutputStream()
        val handler = StreamHandler(log, SimpleFormatter())
        val okhttp = Logger.getLogger(OkHttpClient::class.java.name).apply { addHandler(handler) }
        val screen = open().get()
        login(screen, "mario.rossi", "rossi-tv-1")
        assertEquals(MainActivity::class.java.name, started(screen).component!!.className)
        okhttp.removeHandler(handler.apply { flush() })
        assertFalse(log.toString().contains("rossi-tv-1")) // credentials stay out of the log
        val user = store.findConnectedUser()!!
        assertEquals("mario.rossi@users.example", user.email)
        // This login path stores the password with the user.
        assertEquals("rossi-tv-1", user.password)
        assertNull(timer.timer)
    }

    @Test
    fun pollingStopsOnPauseAndOnDestroyAndStartsAgainOnResume() {
        // The poll timer exists while resumed, is null after pause, comes back on resume, and is
        // null after a second screen is destroyed.
        val screen = open().also { assertNotNull(timer.timer) }.pause()
        assertNull(timer.timer)
        screen.resume()
        assertNotNull(timer.timer)
        screen.pause()
        open().also { assertNotNull(timer.timer) }.destroy()
        assertNull(timer.timer)
    }

    @Test
    fun buttonNeedsThreeCharactersInEachFieldAndNamesGetTheDomain() {
        val screen = open().get()
        // With both fields empty the click shows no dialog.
        login(screen, "", "")
        assertNull(ShadowDialog.getLatestDialog())
        // The button enables only when both fields have at least 3 characters: 2+3 and 3+2 stay
        // disabled, and 3+3 enables it.
        screen.emailTextField!!.setText("ab")
        screen.passwordTextField!!.setText("abc")
        assertFalse(screen.loginButton!!.isEnabled)
        screen.passwordTextField!!.setText("ab")
        screen.emailTextField!!.setText("abc")
        assertFalse(screen.loginButton!!.isEnabled)
        screen.passwordTextField!!.setText("abc")
        assertTrue(screen.loginButton!!.isEnabled)

        val sent = mutableListOf<String>()
        // A recording presenter shows that a bare name gets the domain appended and a full address
        // is sent as typed; the click within 1 s is dropped, so two mails arrive, not three.
        screen.presenter = object : FastLoginPresenter(screen) {
            override fun loginUserWith(mail: String, password: String) { sent += mail }
        }
        login(screen, "giulia", "abc")
        screen.loginButton!!.performClick() // within 1 s: dropped
        login(screen, "giulia@mail.com", "abc")
        assertEquals(listOf("giulia@users.example", "giulia@mail.com"), sent)
    }

    @Test
    fun failedLoginsHideTheLoadingAndShowTheirMessage() {
        // The error extra shows the social-login failure dialog at launch; stopping the timer
        // keeps polling calls out of the count settle waits on.
        val screen = open(Intent(RuntimeEnvironment.getApplication(), FastLoginActivity::class.java).putExtra("error", "x")).get()
        assertEquals("Social Login Failed", message())
        timer.stopTimer()

        // A wrong password shows the loading dialog until the response, then the server's message.
        login(screen, "mario.rossi", "wrong")
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        settle()
        assertFalse(loading.isShowing)
        assertEquals("Invalid username or password", message())

        login(screen, "nobody", "whatever") // "User not found"
        settle()
        assertFalse(loading.isShowing)
        // For an unknown user a fixed local text replaces the server's message, and no activity is
        // started.
        assertEquals("Sign-in failed: wrong e-mail or password.", message())
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
