/*
 * Starts the app against a service built from a local JSON file, runs the main looper for a while
 * and saves what the first screen draws as a PNG.
 */
package branotor.info.alkafeel.lostguide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import branotor.info.alkafeel.lostguide.Activities.MainActivity
import lostservice.LostsService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (README): runs the web service stand-in with its shipped data, launches
 * MainActivity in Robolectric, lets it settle and writes what the screen shows to a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        // Set before the activity is built, so the value is already in place when the first screen
        // starts.
        System.setProperty("lostguide.baseUrl", LostsService(File("stubs/service/losts.json")).url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A hundred rounds of idling, with 20 ms sleeps between them, give about two seconds in
        // which replies from background threads can reach the main looper.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val screen = activity.window.decorView
        // At xhdpi one dp is two pixels, so a view filling the 360 by 640 dp screen gives a 720 by
        // 1280 bitmap.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
