package media.hiway.snaitechtv

import backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the backend stand-in once per test JVM and points the app at it (hiway.backend.url), and
 * waits for the app's asynchronous work, whose callbacks run on the main looper.
 */
object TestBackend {
    val url: String = System.getProperty("hiway.backend.url")
        ?: BackendServer.start(0).baseUrl().also { System.setProperty("hiway.backend.url", it) }

    /** A form POST as another client (e.g. the phone) makes it; returns the status and the body. */
    fun post(path: String, form: Map<String, String>, bearer: String? = null): Pair<Int, String> {
        val connection = URL(url + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        bearer?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        connection.outputStream.use { out ->
            out.write(form.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.toByteArray())
        }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return connection.responseCode to stream.bufferedReader().readText()
    }

    /** Runs the main looper until the condition holds, failing after the timeout. */
    fun await(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }
}
