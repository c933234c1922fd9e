/*
 * Fills the report form the way a user does. It checks what reaches the service, the message each
 * bad field gets, how pictures come in from the gallery or the camera, and how the GPS state and
 * the location permission decide the location sent. start() waits for the governorates to load,
 * fill() sets the pickers and fields, and send() taps the button and returns the toast the form
 * shows.
 */
package branotor.info.alkafeel.lostguide

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.util.Base64
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import branotor.info.alkafeel.lostguide.Activities.MainActivity
import branotor.info.alkafeel.lostguide.Fragments.MainFragment
import branotor.info.alkafeel.lostguide.Fragments.SendedLostFragment
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReportTest {
    private val locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var form: MainFragment

    @Before
    fun setUp() {
        // Read for its side effects. Fine location is granted so the form can read a fix, unless a
        // test takes the permission back.
        TestService.service
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun start() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        form = activity.supportFragmentManager.findFragmentById(R.id.myNavHostFragment) as MainFragment
        // Index 0 of cities is the picker's placeholder, so more than one entry means the
        // governorates from the service have arrived.
        TestService.idleUntil { form.cities.size > 1 }
    }

    private fun gpsOnWithAFix() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The form is expected to send this fix as "32.6,44.02": the latitude, a comma, then the
        // longitude.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 32.6
            longitude = 44.02
        })
    }

    private fun fill(state: Int, gender: Int, city: Int, name: String, age: String, place: String, phone: String) {
        // Positions count the placeholder as 0, and passing false skips the selection animation.
        // In the full report, state position 1 arrives as "0" and gender position 2 arrives as
        // "1".
        activity.findViewById<Spinner>(R.id.state).setSelection(state, false)
        activity.findViewById<Spinner>(R.id.gender).setSelection(gender, false)
        activity.findViewById<Spinner>(R.id.city).setSelection(city, false)
        activity.findViewById<EditText>(R.id.fullName).setText(name)
        activity.findViewById<EditText>(R.id.age).setText(age)
        activity.findViewById<EditText>(R.id.missPlace).setText(place)
        activity.findViewById<EditText>(R.id.phoneNo).setText(phone)
        TestService.idleUntil { true }
    }

    private fun send(): String? {
        // Reset first, so an older toast cannot be taken for this send's answer.
        ShadowToast.reset()
        activity.findViewById<Button>(R.id.sendBtn).performClick()
        Thread.sleep(200) // Volley's threads get ahead of the main looper, as on a busy phone
        TestService.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun pickPicture(source: Int): Intent {
        activity.findViewById<ImageView>(R.id.img).performClick()
        // Item 0 of the dialog picks from the gallery and item 1 takes a photo. The returned
        // intent is the one the result is later delivered against.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source)
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    @Test
    fun governoratesLoadIntoTheCityPicker() {
        start()
        val picker = activity.findViewById<Spinner>(R.id.city).adapter
        assertEquals(listOf("المحافظة", "بغداد", "كربلاء"), (0 until picker.count).map { form.cities[it].text })
    }

    @Test
    fun fullReportReachesTheServiceThenTheListOpensAndTheFormResets() {
        gpsOnWithAFix()
        start()
        val gallery = pickPicture(0)
        assertEquals(Intent.ACTION_PICK, gallery.action)
        val picture = Uri.parse("content://media/external/images/media/7")
        // A PNG from the app's drawables is served for the content URI. The check below finds
        // JPEG's start bytes FF D8 in the decoded image, so the picture is re-encoded before it is
        // sent.
        shadowOf(activity.contentResolver).registerInputStream(picture, File("src/main/res/drawable/correct.png").inputStream())
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(picture))
        fill(1, 2, 1, "علي كريم", "9", "باب القبلة", "07701234567")
        activity.findViewById<EditText>(R.id.reporter).setText("كريم")

        assertEquals("تم ارسال المعلومات بنجاح", send())
        val report = TestService.service.data.reports.last()
        val token = FirebaseInstanceId.getInstance().instanceId.result.token
        // isApp and isAndroid both arrive as "1"; the image is taken out of the map and checked
        // separately.
        assertEquals(mapOf("name" to "علي كريم", "state" to "0", "gender" to "1", "age" to "9", "city" to "1",
            "missPlace" to "باب القبلة", "reporter" to "كريم", "deviceToken" to token, "isApp" to "1",
            "phoneNo" to "07701234567", "location" to "32.6,44.02", "isAndroid" to "1"), report - "image")
        val jpeg = Base64.decode(report["image"], Base64.DEFAULT)
        assertEquals(0xFF.toByte() to 0xD8.toByte(), jpeg[0] to jpeg[1])
        TestService.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.myNavHostFragment) is SendedLostFragment }
        // A successful send clears the form: the name field is empty and the state picker is back
        // on its placeholder.
        assertEquals("", form.name.text.toString())
        assertEquals(0, form.stateSpinner.selectedItemPosition)
    }

    @Test
    fun cameraPictureShowsInTheForm() {
        start()
        val camera = pickPicture(1)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, Intent().putExtra("data", photo))
        // assertSame shows that the camera's bitmap is the very object the form displays.
        assertSame(photo, (activity.findViewById<ImageView>(R.id.img).drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun eachMissingOrWrongFieldShowsItsMessage() {
        // The checks run in a fixed order and each message hides the later ones: state, gender,
        // governorate, phone, then name, age and place.
        start()
        assertEquals("يرجى اختيار حالة التائه", send())
        fill(1, 0, 0, "", "", "", "")
        assertEquals("يرجى اختيار جنس التائه", send())
        fill(1, 1, 0, "", "", "", "")
        assertEquals("يرجى اختيار المحافظة", send())
        // A 10-digit phone and a 15-digit phone both fail, while the 11-digit phone in the full
        // report passes. An empty phone is not checked, since later tests send one and get past
        // validation.
        fill(1, 1, 1, "", "", "", "0770123456")
        assertEquals("يرجى التأكد من رقم الهاتف المدخل", send())
        fill(1, 1, 1, "", "", "", "077012345678901")
        assertEquals("يرجى التأكد من رقم الهاتف المدخل", send())
        // An age of a single space counts as missing, just like an empty name or place.
        for ((name, age, place) in listOf(Triple("", "9", "باب"), Triple("علي", " ", "باب"), Triple("علي", "9", ""))) {
            fill(1, 1, 1, name, age, place, "")
            assertEquals("يرجى ملئ جميع المعلومات", send())
        }
    }

    @Test
    fun locationIsReadOnceThePermissionIsGranted() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        gpsOnWithAFix()
        start()
        // Without the permission no fix is read, so location keeps its empty starting value.
        assertEquals("", form.lostObj.location)
        val request = shadowOf(activity).lastRequestedPermission
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Delivers the grant as the platform's answer to the activity's own request, after which
        // the fix is read.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        TestService.idleUntil { form.lostObj.location == "32.6,44.02" }
    }

    @Test
    fun withGpsOffTheUserIsAskedToTurnItOn() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        start()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun unreachableServiceShowsTheNetworkMessage() {
        start()
        fill(1, 1, 1, "علي", "9", "باب", "")
        // Connecting to port 1 of the loopback address fails, and that failure gives the
        // no-internet message rather than the general error.
        form.serviceURL = "http://127.0.0.1:1/api/losts.php"
        assertEquals("لا يمكن الاتصال بالانترنت.. يرجى التحقق من الانترنت", send())
    }

    @Test
    fun reportSentJustBeforeTheUserLeavesTheAppStillLands() {
        start()
        fill(1, 1, 1, "علي", "9", "باب", "")
        synchronized(TestService.service.data) { // the service answers once the user has left
            activity.findViewById<Button>(R.id.sendBtn).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The activity is torn down while the reply is held back, so the success toast must
            // still appear after the form is gone.
            controller.pause().stop().destroy()
        }
        TestService.idleUntil { ShadowToast.getTextOfLatestToast() == "تم ارسال المعلومات بنجاح" }
    }
}
