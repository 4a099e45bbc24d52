package media.hiway.snaitechtv.Commons

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import media.hiway.snaitechtv.Login.Interactors.LoginInteractor
import media.hiway.snaitechtv.Login.Interactors.SingletonRefreshTimer
import media.hiway.snaitechtv.Login.Interactors.UserLocalDataManager
import media.hiway.snaitechtv.Models.User
import media.hiway.snaitechtv.TestBackend

/** Test set-up shared by the main, home and account tests: a clean session and a logged-in user. */
object AppSession {
    val period = SingletonRefreshTimer::class.java.getDeclaredField("PERIOD").apply { isAccessible = true }

    fun reset() {
        TestBackend.url
        SingletonRefreshTimer.instance.stopTimer()
        period.setLong(SingletonRefreshTimer.instance, 8 * 60000L)
        UserLocalDataManager.instance.deleteLocalUser()
    }

    /** Logs in against the backend stand-in the way the e-mail login does, storing the user. */
    fun login(): User {
        LoginInteractor(null).standardLoginWithMail("mario.rossi", "rossi-tv-1")
        TestBackend.await { UserLocalDataManager.instance.findConnectedUser() != null }
        return UserLocalDataManager.instance.findConnectedUser()!!
    }

    /** True once the backend no longer knows this session (it was logged out). */
    fun sessionEnded(user: User) =
        TestBackend.post("api/user/${user.id}/refresh-token/", mapOf("token" to user.getRefreshToken())).first == 403

    /** Points the app at a server giving these answers by path (503 elsewhere) while [block] runs. */
    fun withServer(answers: Map<String, String>, block: () -> Unit) {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            val body = answers[ex.requestURI.path]
            val bytes = (body ?: "{}").toByteArray()
            ex.sendResponseHeaders(if (body == null) 503 else 200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("hiway.backend.url", "http://localhost:${server.address.port}/")
        try { block() } finally {
            server.stop(0)
            System.setProperty("hiway.backend.url", TestBackend.url)
        }
    }
}
