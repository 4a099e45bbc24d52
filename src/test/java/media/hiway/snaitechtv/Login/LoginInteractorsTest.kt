/*
 * Drives LoginRemoteInteractor and FastLoginInteractor against the test backend and records every
 * callback they make through a dynamic proxy. The recorded calls are compared as strings, in the
 * form method name, colon, then the error message or the user id. answers waits until no HTTP call
 * is running, then runs the main looper, so each list holds only the callbacks of the step just
 * taken. Each test starts with no stored user, and the SingletonTimer is stopped after it so
 * polling does not spill into the next test.
 */
package media.hiway.snaitechtv.Login

import com.google.gson.JsonParser
import java.lang.reflect.Proxy
import java.util.Date
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import media.hiway.snaitechi.Login.Interactors.SingletonTimer
import media.hiway.snaitechtv.BaseActivity.ApiClient
import media.hiway.snaitechtv.Commons.AppSession
import media.hiway.snaitechtv.Login.Interactors.FastLoginInteractor
import media.hiway.snaitechtv.Login.Interactors.LoginRemoteInteractor
import media.hiway.snaitechtv.Login.Interactors.UserLocalDataManager
import media.hiway.snaitechtv.Models.User
import media.hiway.snaitechtv.TestBackend
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The polling window of FastLoginInteractor and the backend answers as LoginRemoteInteractor reads them. */
@RunWith(RobolectricTestRunner::class)
class LoginInteractorsTest {
    /**
     * Callbacks may arrive on timer or network threads while the test thread reads and clears the
     * list, so the list must be safe for concurrent use.
     */
    private val calls = CopyOnWriteArrayList<String>()
    private var user: User? = null

    /**
     * Implements any interface T. Each call is logged as its method name, plus ":message" when the
     * first argument is an Error or ":id" when it is a User. The last User passed is kept in user,
     * and every call returns null.
     */
    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, a ->
        val arg = a?.get(0)
        if (arg is User) user = arg
        calls += m.name + ((arg as? Error)?.message?.let { ":$it" } ?: (arg as? User)?.let { ":${it.id}" } ?: "")
        null
    } as T

    private val remote = LoginRemoteInteractor(recorder())

    @Before
    fun reset() {
        // Read only for its effect on TestBackend. The value is thrown away.
        TestBackend.url
        UserLocalDataManager.instance.deleteLocalUser()
    }

    @After
    fun stop() = SingletonTimer.instance.stopTimer()

    /** The output calls made once no request is in flight. */
    private fun answers(): List<String> {
        // OkHttp's dispatcher counts the requests still running, so a zero count means every
        // network callback has fired. Idling the main looper then delivers anything those
        // callbacks posted to it.
        val dispatcher = (ApiClient.client.callFactory() as OkHttpClient).dispatcher()
        TestBackend.await { dispatcher.runningCallsCount() == 0 }
        ShadowLooper.idleMainLooper()
        return calls.toList().also { calls.clear() }
    }

    @Test
    fun checkDeviceEveryTwoSecondsUntilStoppedOrTenMinutesPassed() {
        val checks = CopyOnWriteArrayList<Long>()
        val interactor = FastLoginInteractor(null)
        interactor.remoteInteractor = recorder<LoginContracts.RemoteInteractor>()
        val timer = SingletonTimer.instance
        fun count() = calls.count { it == "checkDevice" }

        // The first check comes soon after registering, and the second about two seconds later,
        // within 1800 to 2600 ms. After stopDeviceTimer, a 2.2 s sleep must bring no third check.
        interactor.registerDevice("AB12CD")
        TestBackend.await { count() == 1 }
        val start = System.currentTimeMillis()
        TestBackend.await { count() == 2 }
        assertTrue(System.currentTimeMillis() - start in 1800..2600)
        interactor.stopDeviceTimer()
        Thread.sleep(2200)
        assertEquals(2, count())

        interactor.registerDevice("AB12CD")
        TestBackend.await { count() == 3 }
        // Moving the start back 590 s keeps polling alive. At 600 s, ten minutes, the timer stops
        // itself and clears timer.timer, so the count stays at 4.
        timer.checkDeviceStart = Date(System.currentTimeMillis() - 590_000)
        TestBackend.await { count() == 4 }
        timer.checkDeviceStart = Date(System.currentTimeMillis() - 600_000)
        TestBackend.await { timer.timer == null }
        assertEquals(4, count())

        interactor.registerDevice("AB12CD")
        val first = timer.timer!!
        interactor.registerDevice("AB12CD") // again while polling: only the new timer runs
        // Registering again cancels the earlier java.util.Timer, and scheduling on a cancelled
        // Timer throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { first.schedule(object : TimerTask() { override fun run() {} }, 0) }
    }

    @Test
    fun loginAnswers() {
        // Each error message the backend returns reaches remoteLoginFailedWithError unchanged. A
        // null password produces the generic message.
        remote.standardLoginWithMail("giulia@users.example", "bianchi-tv-2")
        assertEquals(listOf("remoteLoginCompletedWithUser:2"), answers())
        assertEquals(listOf("Giulia", "Bianchi", "bianchi-tv-2"), listOf(user!!.firstname, user!!.lastname, user!!.password))
        remote.standardLoginWithMail("giulia", "wrong")
        assertEquals(listOf("remoteLoginFailedWithError:Invalid username or password"), answers())
        remote.standardLoginWithMail("nobody@users.example", "x")
        assertEquals(listOf("remoteLoginFailedWithError:User not found"), answers())
        remote.standardLoginWithMail("giulia", null)
        assertEquals(listOf("remoteLoginFailedWithError:Something went wrong. Please try again."), answers())

        // No server listens on port 1, so both calls fail. The two callbacks can finish in either
        // order, so their names are sorted before they are compared.
        System.setProperty("hiway.backend.url", "http://localhost:1/")
        try {
            remote.standardLoginWithMail("giulia", "bianchi-tv-2")
            remote.registerDevice("AB12CD")
            assertEquals(listOf("registeredDeviceFailed", "remoteLoginFailedWithError"), answers().map { it.substringBefore(':') }.sorted())
        } finally {
            System.setProperty("hiway.backend.url", TestBackend.url)
        }
        AppSession.withServer(emptyMap()) { // an error status, with no body
            remote.registerDevice("AB12CD")
            assertEquals(listOf("registeredDeviceFailed"), answers())
        }
    }

    @Test
    fun checkDeviceAnswersPendingUntilLinked() {
        // While a code is unknown or registered but not linked, checkDevice makes no callback at
        // all.
        val code = UserLocalDataManager.randomCode(6)
        remote.checkDevice(code)
        assertEquals(listOf<String>(), answers())
        remote.registerDevice(code)
        assertEquals(listOf("registeredDevice"), answers())
        remote.checkDevice(code)
        assertEquals(listOf<String>(), answers())

        val login = TestBackend.post("api/auth-login/", mapOf("username" to "giulia", "password" to "bianchi-tv-2"))
        val bearer = JsonParser.parseString(login.second).asJsonObject["token"].asJsonObject["access_token"].asString
        // A token for user 2 is refused on user 1's device path (401) and accepted on its own
        // (200). Only after that link does checkDevice complete the login.
        assertEquals(401, TestBackend.post("api/user/1/device/", mapOf("code" to code), bearer).first)
        assertEquals(200, TestBackend.post("api/user/2/device/", mapOf("code" to code), bearer).first)
        remote.checkDevice(code)
        assertEquals(listOf("remoteLoginCompletedWithUser:2"), answers())
        assertEquals("giulia@users.example", user!!.email)
    }

    @Test
    fun refreshAndLogoutAnswers() {
        remote.standardLoginWithMail("giulia", "bianchi-tv-2")
        answers()
        val session = user!!
        remote.refreshUserWithServer(session)
        assertEquals(listOf("remoteLoginCompletedWithUser:2"), answers())
        // A refresh updates the given User instance in place rather than passing back a new one.
        assertSame(session, user)
        remote.logoutUser(session)
        assertEquals(listOf("remoteLogout"), answers())
        // Once the refresh token has been logged out on the server, a refresh reports
        // userDisconnectedFromServer.
        remote.refreshUserWithServer(session)
        assertEquals(listOf("userDisconnectedFromServer"), answers())
        remote.logoutUser(session) // the local logout goes ahead whatever the server says
        assertEquals(listOf("remoteLogout"), answers())
    }
}
