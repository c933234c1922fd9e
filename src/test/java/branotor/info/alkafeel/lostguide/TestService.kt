/*
 * Starts the LostsService on first access to service and only then sets lostguide.baseUrl, so a
 * test must touch service before the app reads that property.
 */
package branotor.info.alkafeel.lostguide

import android.os.Looper
import lostservice.LostsService
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The web service stand-in, started once per Robolectric sandbox, with BASE_URL pointed at it. */
object TestService {
    val service by lazy {
        LostsService(File("src/test/resources/losts.json")).also { System.setProperty("lostguide.baseUrl", it.url) }
    }

    /** Volley answers on the main looper: idles it until the answer is in. */
    fun idleUntil(condition: () -> Boolean) {
        // Each round idles the main looper 20 ms and then sleeps 20 ms, so the wait gives up after
        // about ten seconds.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
