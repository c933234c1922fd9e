/*
 * Checks the two report lists against the service. The my-reports screen lists only reports
 * carrying this phone's token; the search screen lists matches from any phone. rows() reads rows
 * by name, label() and icon() read a row's state text and image, and centre() taps a row and reads
 * the centre dialog if one opens. Each list must also cope with a failing address and with a reply
 * that arrives after its screen has been left.
 */
package branotor.info.alkafeel.lostguide

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import branotor.info.alkafeel.lostguide.Activities.MainActivity
import branotor.info.alkafeel.lostguide.Fragments.CenterInfoFragment
import branotor.info.alkafeel.lostguide.Fragments.SearchLostsFragment
import branotor.info.alkafeel.lostguide.Fragments.SendedLostFragment
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    private lateinit var activity: MainActivity
    /**
     * This is the token the form sends as deviceToken, so reports seeded with it count as this
     * phone's.
     */
    private val token get() = FirebaseInstanceId.getInstance().instanceId.result.token

    @Before
    fun setUp() {
        // Read only for its side effects, before the activity is built.
        TestService.service
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun open(entry: Int) {
        // Entries are counted from 1, adapter positions from 0. The safe call on the progress bar
        // allows for screens that have none.
        activity.findViewById<RecyclerView>(R.id.navRecyclerView).findViewHolderForAdapterPosition(entry - 1)!!.itemView.performClick()
        TestService.idleUntil { activity.findViewById<ProgressBar>(R.id.progressBar)?.visibility == View.GONE }
    }

    private fun rows(): Map<String, View> {
        val list = activity.findViewById<RecyclerView>(R.id.lostsRecycleView)
        // Each row must be laid out, or the !! throws. Rows that share a name collapse into the
        // last one.
        return (0 until (list.adapter?.itemCount ?: 0)).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .associateBy { it.findViewById<TextView>(R.id.name).text.toString() }
    }

    private fun View.label() = findViewById<TextView>(R.id.state).text.toString()

    private fun View.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    /** Taps the row and returns the centre dialog's name, phone and receiver, or null when none opens. */
    private fun centre(row: View): List<String>? {
        row.performClick()
        // Idling once lets the tap's dialog be added before it is looked up by its tag.
        TestService.idleUntil { true }
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as CenterInfoFragment? ?: return null
        val texts = listOf(R.id.centerName, R.id.centerPhoneNo, R.id.recipentName).map { dialog.requireView().findViewById<TextView>(it).text.toString() }
        dialog.dismiss()
        TestService.idleUntil { true }
        return texts
    }

    private fun search(name: String) {
        val field = activity.findViewById<EditText>(R.id.searchEditTxt)
        field.setText(name)
        // The query starts when the keyboard's search action fires.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        TestService.idleUntil { activity.findViewById<ProgressBar>(R.id.progressBar).visibility == View.GONE }
    }

    @Test
    fun myReportsListThisPhonesReportsAndRefreshOnPull() {
        // Two reports under this phone's token: one found, with a centre, a phone and a receiver
        // of "0"; one still waiting.
        TestService.service.data.reports += listOf(
            mapOf("name" to "سجاد مهدي", "state" to "2", "deviceToken" to token, "centerName" to "مركز الشرق", "cPhone" to "07800000002", "receiveName" to "0"),
            mapOf("name" to "مريم جواد", "state" to "0", "deviceToken" to token))
        open(2)
        val rows = rows()
        assertTrue(rows.keys.containsAll(listOf("سجاد مهدي", "مريم جواد")))
        // These names exist in the service's data, as the search test finds, but must not appear
        // on this list.
        assertTrue(rows.keys.none { it in listOf("حسن علي", "زينب حسن", "حسين كاظم") })
        val found = rows.getValue("سجاد مهدي")
        assertEquals("عثر عليه", found.label())
        assertEquals(Color.parseColor("#6ac259"), found.findViewById<TextView>(R.id.name).currentTextColor)
        assertEquals(R.drawable.correct, found.icon(R.id.stateImage))
        // A receiver of "0" is shown as the not-entered placeholder, the same text the search test
        // gets for a missing receiver.
        assertEquals(listOf("مركز الشرق", "07800000002", "غير مدخل"), centre(found))
        val waiting = rows.getValue("مريم جواد")
        // State "0" gives an empty label, the wait icon and no dialog when tapped.
        assertEquals("", waiting.label())
        assertEquals(R.drawable.wait, waiting.icon(R.id.stateImage))
        assertNull(centre(waiting))

        TestService.service.data.reports += mapOf("name" to "كرار حيدر", "state" to "1", "deviceToken" to token)
        // A pull ends in the layout's refresh listener once its spinner animation has run, which
        // Robolectric does not animate: the listener is called as the layout would.
        val layout = activity.findViewById<SwipeRefreshLayout>(R.id.resfreshLostsRecycleView)
        // The listener sits in the private field mListener, so it is read by reflection.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(layout) as SwipeRefreshLayout.OnRefreshListener
        refresh.onRefresh()
        TestService.idleUntil { "كرار حيدر" in rows() }

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.myNavHostFragment) as SendedLostFragment
        // A value that is not a URL makes the refresh end in the general error toast.
        fragment.serviceURL = "not a url"
        refresh.onRefresh()
        TestService.idleUntil { ShadowToast.getTextOfLatestToast() == "حدث خطأ ما, يرجى اعادة المحاولة" }
        fragment.serviceURL = TestService.service.url
        TestService.service.data.reports += mapOf("name" to "نور علي", "state" to "0", "deviceToken" to token)
        synchronized(TestService.service.data) { // the service answers once the user has left
            refresh.onRefresh()
            // Idling before the screen is popped lets the refresh send its request while the lock
            // is held.
            shadowOf(Looper.getMainLooper()).idle()
            activity.supportFragmentManager.popBackStackImmediate()
        }
        // The fragment's list field still gets the late answer after its screen was popped.
        TestService.idleUntil { fragment.sendedLosts.any { it.name == "نور علي" } }
    }

    @Test
    fun searchListsMatchesAndOpensTheCentreOfFoundOnes() {
        // A found report from another phone that has only a centre name; it checks the
        // placeholders shown for a missing phone and a missing receiver.
        TestService.service.data.reports += mapOf("name" to "عباس جابر", "state" to "2", "deviceToken" to "other", "centerName" to "مركز النهر")
        open(3)
        search("حسن")
        var rows = rows()
        // One match has the query as its first name and the other as its last name, so the query
        // may match anywhere in the name.
        assertEquals(setOf("حسن علي", "زينب حسن"), rows.keys)
        // A delivered report names its receiver in the label and shows the founded image.
        assertEquals("تم تسليمه لـ علي حسن", rows.getValue("حسن علي").label())
        assertEquals(R.drawable.founded, rows.getValue("حسن علي").icon(R.id.foundedImage))
        assertEquals(listOf("مركز الباب", "07700000001", "علي حسن"), centre(rows.getValue("حسن علي")))
        assertEquals("تم العثور عليه", rows.getValue("زينب حسن").label())
        assertEquals(listOf("مركز الساحة", "غير مدخل", "غير مدخل"), centre(rows.getValue("زينب حسن")))

        search("كاظم")
        rows = rows()
        val waiting = rows.getValue("حسين كاظم")
        assertEquals("لم يعثر عليه بعد", waiting.label())
        // Waiting rows are marked by this background colour on their container and by the not_fond
        // image.
        assertEquals(Color.parseColor("#f0932b"), (waiting.findViewById<View>(R.id.containerView).background as ColorDrawable).color)
        assertEquals(R.drawable.not_fond, waiting.icon(R.id.foundedImage))
        assertNull(centre(waiting))

        search("عباس")
        val noPhoneNorReceiver = rows().getValue("عباس جابر")
        assertEquals("تم العثور عليه", noPhoneNorReceiver.label())
        assertEquals(listOf("مركز النهر", "غير مدخل", "غير مدخل"), centre(noPhoneNorReceiver))
    }

    @Test
    fun searchShowsNoResultSendsNothingWhenBlankAndReportsServerErrors() {
        open(3)
        val noResult = activity.findViewById<View>(R.id.noResultView)
        search("  ")
        // A blank query sends nothing, so there is no progress bar to wait for. The pause gives a
        // request, if one had gone out, time to come back before the list is checked.
        Thread.sleep(300)
        TestService.idleUntil { true }
        // The no-result view stays hidden for a blank query; it shows only after a real query
        // finds nothing.
        assertTrue(rows().isEmpty() && noResult.visibility == View.INVISIBLE)
        search("لا أحد")
        assertEquals(View.VISIBLE, noResult.visibility)

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.myNavHostFragment) as SearchLostsFragment
        // A missing page on the same server gives the English server-not-found toast, while a
        // value that is not a URL gives the general error toast.
        fragment.serviceURL = TestService.service.url.replace("losts.php", "missing.php")
        search("حسن")
        assertEquals("The server could not be found. Please try again after some time!!", ShadowToast.getTextOfLatestToast())
        fragment.serviceURL = "not a url"
        search("حسن")
        assertEquals("حدث خطأ ما, يرجى اعادة المحاولة", ShadowToast.getTextOfLatestToast())
        // The user goes back before the answer is in.
        fragment.serviceURL = TestService.service.url
        // Re-runs the current query and pops the screen before the reply arrives; the wait then
        // checks that searchedLosts still fills.
        activity.findViewById<EditText>(R.id.searchEditTxt).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        activity.supportFragmentManager.popBackStackImmediate()
        TestService.idleUntil { fragment.searchedLosts.isNotEmpty() }
    }
}
