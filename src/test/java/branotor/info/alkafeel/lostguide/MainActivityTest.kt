/*
 * Checks the main activity right after it starts: the report form is on screen, the layout runs
 * right to left, the window is full screen with no action bar, and the drawer has eight entries.
 */
package branotor.info.alkafeel.lostguide

import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import branotor.info.alkafeel.lostguide.Activities.MainActivity
import branotor.info.alkafeel.lostguide.Fragments.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsFullScreenRightToLeftWithTheFormAndEightDrawerEntries() {
        // Read only for its side effects, before the activity exists.
        TestService.service
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.myNavHostFragment) is MainFragment)
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.window.decorView.layoutDirection)
        // The full-screen flag is one bit of the window's flags field, so it is masked out rather
        // than the whole field being compared.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
        assertFalse(activity.supportActionBar!!.isShowing)
        val drawer = activity.findViewById<RecyclerView>(R.id.navRecyclerView)
        assertEquals(8, drawer.adapter!!.itemCount)
    }
}
