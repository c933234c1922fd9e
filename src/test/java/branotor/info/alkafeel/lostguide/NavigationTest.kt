/*
 * Drives the drawer the way a user does: the menu button slides it open, then a tap on an entry
 * opens that entry's screen and the drawer slides shut. The tests check which screen each entry
 * leads to, and what the contact screen starts for calls and for the page link. They also check
 * the share chooser, and that the app starts on the report list when the notification flag is set.
 */
package branotor.info.alkafeel.lostguide

import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import branotor.info.alkafeel.lostguide.Activities.MainActivity
import branotor.info.alkafeel.lostguide.Fragments.AboutAppFragment
import branotor.info.alkafeel.lostguide.Fragments.AboutOrgFragment
import branotor.info.alkafeel.lostguide.Fragments.AdviceFragment
import branotor.info.alkafeel.lostguide.Fragments.ConnectUsFragment
import branotor.info.alkafeel.lostguide.Fragments.MainFragment
import branotor.info.alkafeel.lostguide.Fragments.SearchLostsFragment
import branotor.info.alkafeel.lostguide.Fragments.SendedLostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        TestService.service
    }

    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun screen() = activity.supportFragmentManager.findFragmentById(R.id.myNavHostFragment)

    /** Drives the drawer's slide, which Robolectric does not animate by itself, until it settles. */
    private fun settle(drawer: DrawerLayout) = repeat(30) {
        // Each call moves the slide one step of its scroller. Thirty rounds of 20 ms give the
        // slide 600 ms of looper time to finish.
        drawer.computeScroll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    private fun openEntry(entry: Int) {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        activity.findViewById<Button>(R.id.menueBtn).performClick()
        settle(drawer)
        // The drawer is checked on the right edge, the side the menu button opens it on.
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT))
        val entries = activity.findViewById<RecyclerView>(R.id.navRecyclerView)
        // Entries are counted from 1, adapter positions from 0. Scrolling first makes the list lay
        // out a row that may lie below the visible part, because findViewHolderForAdapterPosition
        // gives null for rows that are not laid out.
        entries.scrollToPosition(entry - 1)
        shadowOf(Looper.getMainLooper()).idle()
        entries.findViewHolderForAdapterPosition(entry - 1)!!.itemView.performClick()
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT))
    }

    @Test
    fun drawerEntriesOpenTheirScreensAndBackReturns() {
        start()
        val screens = listOf(MainFragment::class, SendedLostFragment::class, SearchLostsFragment::class, AdviceFragment::class,
            AboutAppFragment::class, AboutOrgFragment::class, ConnectUsFragment::class)
        // Entries 4 to 6 are text screens. The first child of each screen's root is a column whose
        // first text is the title and whose second holds a body longer than 100 characters.
        val titles = mapOf(4 to "نصائح للزائرين", 5 to "عن التطبيق", 6 to "عن المؤسسة")
        for ((index, screen) in screens.withIndex()) {
            openEntry(index + 1)
            assertEquals(screen, screen()!!::class)
            titles[index + 1]?.let { title ->
                val column = (screen()!!.requireView() as ViewGroup).getChildAt(0) as ViewGroup
                val texts = (0 until column.childCount).map { (column.getChildAt(it) as TextView).text.toString() }
                assertEquals(title, texts[0])
                assertTrue(texts[1].length > 100)
            }
        }
        // Each entry added its screen to the back stack, so one back step from the contact screen
        // (entry 7) lands on entry 6.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AboutOrgFragment::class, screen()!!::class)
    }

    @Test
    fun contactNumbersAskForCallPhoneThenCallAndFacebookOpensTheAppOrTheBrowser() {
        start()
        openEntry(7)
        val permissions = shadowOf(activity.application)
        for (number in 1..3) {
            val label = activity.findViewById<TextView>(listOf(R.id.phoneNo1, R.id.phoneNo2, R.id.phoneNo3)[number - 1])
            // While the permission is denied, the tap must only ask for CALL_PHONE and start no
            // call. Once it is granted, the same tap starts the call, whose number ends in the
            // label's index, 1 to 3.
            permissions.denyPermissions(Manifest.permission.CALL_PHONE)
            label.performClick()
            assertEquals(listOf(Manifest.permission.CALL_PHONE), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
            assertNotEquals(Intent.ACTION_CALL, shadowOf(activity).nextStartedActivity?.action)
            permissions.grantPermissions(Manifest.permission.CALL_PHONE)
            label.performClick()
            val call = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CALL to Uri.parse("tel:+1555010000$number"), call.action to call.data)
        }
        val facebook = activity.findViewById<TextView>(R.id.facebookLbl)
        facebook.performClick()
        assertEquals(Uri.parse("https://www.facebook.com/examplepage"), shadowOf(activity).nextStartedActivity.data)
        // Without the Facebook app the label opens the web page. Once that package is installed,
        // the same tap opens the app's own page link instead.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.facebook.katana" })
        facebook.performClick()
        assertEquals(Uri.parse("fb://page/000000000000000"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun shareOffersTheStoreLinkAndKeepsTheScreen() {
        start()
        openEntry(8)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to "تطبيق إرشاد التائهين ", share.action to share.getStringExtra(Intent.EXTRA_SUBJECT))
        // The store link, built from the package name, must be followed by a line break inside the
        // shared text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id=${activity.packageName}\n"))
        // Sharing only starts the chooser; the form stays on screen.
        assertEquals(MainFragment::class, screen()!!::class)
    }

    @Test
    fun openedFromANotificationStartsOnTheReportedList() {
        // notify is shared by every MainActivity, so it is set before the activity is built. The
        // activity clears it once it has opened the list, as the last check shows.
        MainActivity.notify = true
        start()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SendedLostFragment::class, screen()!!::class)
        assertFalse(MainActivity.notify)
    }
}
