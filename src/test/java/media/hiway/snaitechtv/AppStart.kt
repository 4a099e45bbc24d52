/*
 * Starts the activity named by the package's launch intent, advances the main looper three
 * seconds, then builds the activity it started from that same intent. After a real wait and
 * another idle it prints the stored QR code and draws the decor view into a PNG; native graphics
 * mode makes that drawing give real pixels.
 */
package media.hiway.snaitechtv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import java.io.File
import java.util.concurrent.TimeUnit
import media.hiway.snaitechtv.Login.Interactors.UserLocalDataManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The app's start here (README): the backend stand-in, then the app from its launcher activity,
 * as Android would start it; prints the screen that shows and leaves target/start.png. Not part of
 * the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class AppStart {

    @Test
    fun start() {
        println("backend stand-in at ${TestBackend.url}")
        val app = RuntimeEnvironment.getApplication()
        var activity: Activity = Robolectric.buildActivity(
            Class.forName(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className) as Class<Activity>
        ).setup().get()
        println("shows ${activity.javaClass.simpleName}")
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val next = shadowOf(activity).nextStartedActivity
        activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        // Sleeping passes real time, which the paused main looper does not, so work off the main
        // thread can run; the idle after it handles what that work posted.
        Thread.sleep(4500)
        ShadowLooper.idleMainLooper()
        println("shows ${activity.javaClass.simpleName}, device code ${UserLocalDataManager.instance.findQRCode()}, " +
            "QR image set: ${activity.findViewById<ImageView>(R.id.qr_image)?.drawable != null}")
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and its target folder must already exist,
        // since outputStream does not create it.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/start.png")
    }
}
