/*
 * Builds a report form (name, age, gender, state, city, place, reporter, phone, an optional photo
 * and the device location) and posts it to the server over Volley. onCreateView binds the views,
 * loads the city list, sets up the three spinners and starts a location lookup. The spinner
 * listeners, the location callbacks, sendInfo and the token callback all write into the one shared
 * lostObj, and push reads it when Volley builds the request body. A photo goes through
 * showPictureDialog, a camera or gallery intent and onActivityResult into bitmap. A send passes
 * through validation, then the Firebase instance ID token, then push, whose success shows the next
 * fragment and resets the form.
 */
package branotor.info.alkafeel.lostguide.Fragments

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner

import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import branotor.info.alkafeel.lostguide.Activities.MainActivity
import branotor.info.alkafeel.lostguide.Adapters.CitySpinnerAdapter
import branotor.info.alkafeel.lostguide.Common.Common
import branotor.info.alkafeel.lostguide.Common.PublicVariabls
import branotor.info.alkafeel.lostguide.GPS.GpsUtils
import branotor.info.alkafeel.lostguide.Models.City
import branotor.info.alkafeel.lostguide.Models.LostObj
import branotor.info.alkafeel.lostguide.R
import branotor.info.alkafeel.lostguide.databinding.FragmentMainBinding

import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException

class MainFragment : Fragment() {

    companion object {
        /**
         * Plain factory that returns a fresh fragment with no arguments.
         */
        fun newInstance(): MainFragment {
            return MainFragment()
        }
        private var latti: Double = 0.0
        private var longi: Double = 0.0
        /**
         * Request code passed to requestPermissions for fine location; onRequestPermissionsResult
         * matches it to re-run requestGps after a grant.
         */
        private var REQUEST_LOCATION: Int = 1
    }

    /**
     * Both requests post to this one URL and are told apart only by their "action" form parameter:
     * "getCities" or "add".
     */
    var serviceURL: String = PublicVariabls.BASE_URL



    private val GALLERY = 1
    private val CAMERA = 2
    /**
     * Set only once a gallery or camera image arrives in onActivityResult; push checks
     * isInitialized, so a report without a photo is still sent.
     */
    lateinit var bitmap: Bitmap
    /**
     * Used only by the gallery permission path in onRequestPermissionsResult, which launches a
     * chooser under this same code.
     */
    private val CODE_GALLERY_REQUEST = 999
    private var imageview: ImageView? = null
    private var send_btn: Button? = null
    private var progressBar: ProgressBar? = null
    var GPS_REQUEST: Int = 1001

    /**
     * Spinner data: index 0 is always the placeholder that getCities adds before any server
     * entries are appended.
     */
    var cities = arrayListOf<City>()
    /**
     * The single record each report is built in; it outlives a send, because reset changes the
     * views and lets the listeners rewrite the codes.
     */
    var lostObj: LostObj = LostObj()

    var tempCity: City = City()
    lateinit var name: EditText
    lateinit var age: EditText
    lateinit var missPlace: EditText
    lateinit var reporter: EditText
    lateinit var phoneNo: EditText
    lateinit var citySpinner: Spinner
    lateinit var genderSpinner: Spinner
    lateinit var stateSpinner: Spinner


    lateinit var cityNameValue: String
    lateinit var cityIdValue: String
    lateinit var cityCodeValue: String

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {


        // Every view field is assigned from the binding before getCities and the picker setups
        // run, because those calls use the spinners at once.
        val binding: FragmentMainBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false)

        stateSpinner = binding.state
        genderSpinner = binding.gender
        citySpinner = binding.city
        name = binding.fullName
        age = binding.age
        missPlace = binding.missPlace
        reporter = binding.reporter
        phoneNo = binding.phoneNo


        getCities()
        setupGenderPicker()
        setupStatePicker()



        send_btn = binding.sendBtn
        imageview = binding.img

        imageview!!.setOnClickListener ( View.OnClickListener() {
            showPictureDialog()
        })
        // progressBar must be assigned before hideProgress, which dereferences it with !!.
        progressBar = binding.progressBar


        hideProgress()
        send_btn!!.setOnClickListener(View.OnClickListener {
            sendInfo()
        })
        // Started on every view creation, so the location is fetched ahead of any send and is
        // stored in lostObj.location.
        requestGps()

        return binding.root
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure with one error message. Only
     * after all of them pass does it copy the text fields and request the token.
     */
    private fun sendInfo() {


        // "-1" is the code written when a spinner sits on its placeholder at position 0.
        if (lostObj.state == "-1") {

            Common.showErrorMessage("يرجى اختيار حالة التائه", activity!!)
            return
        }

        if (lostObj.gender == "-1") {

            Common.showErrorMessage("يرجى اختيار جنس التائه", activity!!)
            return
        }

        if (lostObj.city == "-1") {

            Common.showErrorMessage("يرجى اختيار المحافظة", activity!!)
            return
        }

        // The phone number is optional: an empty field skips the check. The length check counts
        // the untrimmed text, so 11 to 14 characters pass; for example, 10 digits are rejected and
        // 11 are accepted.
        if (phoneNo.text.toString().trim() != "")
            if (phoneNo.text.length > 14 || phoneNo.text.length < 11) {

                Common.showErrorMessage("يرجى التأكد من رقم الهاتف المدخل", activity!!)
                return
            }


        // Name, age and place are required; reporter and phone may be blank.
        if (name.text.toString().trim() == "" ||
                age.text.toString().trim() == "" ||
                missPlace.text.toString().trim() == ""
        ) {

            Common.showErrorMessage("يرجى ملئ جميع المعلومات", activity!!)
            return
        }

        // The name is kept untrimmed, while the other fields are trimmed before they are stored.
        lostObj.name = name.text.toString()
        lostObj.age = age.text.toString().trim()
        lostObj.missPlace = missPlace.text.toString().trim()
        lostObj.reporter = reporter.text.toString().trim()
        lostObj.phoneNo = phoneNo.text.toString().trim()

        // The report is sent once the token is in, because push sends it as deviceToken.
        FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener(activity!!, OnSuccessListener<InstanceIdResult> { instanceIdResult ->
                    var newToken: String = instanceIdResult.token
                    // The token is logged at error level.
                    Log.e("newToken", newToken)
                    lostObj.deviceToken = newToken
                    push()
                })
    }

    private fun setupStatePicker() {

        // Position 0 is the placeholder, so its order here must match the codes the server
        // expects.
        val stats = arrayOf("حالة التائه", "مفقود", "عثر عليه")
        val adapter = ArrayAdapter(activity!!, R.layout.spinner_item, stats)

        stateSpinner.adapter = adapter

        stateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

                if (position >= 0) {
                    // The code is position minus one: position 0 gives "-1", which sendInfo
                    // rejects, position 1 gives "0" and position 2 gives "1".
                    lostObj.state = (stateSpinner.selectedItemPosition - 1).toString()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

                Common.showErrorMessage("يرجى اختيار حالة التائه", activity!!)
            }
        }
    }

    private fun setupGenderPicker() {

        val genders = arrayOf("الجنس", "انثى", "ذكر")
        val adapter = ArrayAdapter(activity!!, R.layout.spinner_item, genders)

        genderSpinner.adapter = adapter

        genderSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

                if (position >= 0) {
                    // This uses the same offset as the state picker: the placeholder gives "-1",
                    // "انثى" gives "0" and "ذكر" gives "1". The codes depend on the order of the
                    // genders array.
                    lostObj.gender = (genderSpinner.selectedItemPosition - 1).toString()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

                Common.showErrorMessage("يرجى اختيار جنس التائه", activity!!)
            }
        }
    }

    private fun setupCitiesPicker() {

        // The adapter is given the shared cities list and the same placeholder text that getCities
        // stores in the first entry.
        val adapter = CitySpinnerAdapter(activity!!.getApplicationContext(), R.layout.spinner_item, cities,"المحافظة")
        citySpinner.adapter = adapter
        citySpinner.setSelection(0)

        // Index 0 here is the placeholder added in getCities before this call.
        cityIdValue = cities[0].value

        cityCodeValue = cities[0].text
        cityNameValue = cities[0].text



        citySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View?, i: Int, l: Long) {

                // index 0 is the placeholder entry, whose "-1" sendInfo rejects
                if (i >= 0) {
                    // The city code stored is the entry's value field, not its displayed text.
                    lostObj.city = cities[i].value
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

                Common.showErrorMessage("يرجى اختيار محافظة التائه", activity!!)
                return
            }
        }

    }



    /**
     * The item index picks the source: 0 is the gallery, 1 is the camera. Both paths end in
     * onActivityResult.
     */
    private fun showPictureDialog() {
        val pictureDialog = AlertDialog.Builder(activity)
        pictureDialog.setTitle("اختر مصدر الصورة")
        val pictureDialogItems = arrayOf("تحميل من الاستوديو", "التقاط من الكاميرا")
        pictureDialog.setItems(pictureDialogItems
        ) { dialog, which ->
            when (which) {
                0 -> choosePhotoFromGallary()
                1 -> takePhotoFromCamera()
            }
        }
        pictureDialog.show()
    }

    fun choosePhotoFromGallary() {
        // ACTION_PICK on the external images URI returns a content URI in the result Intent's
        // data, which the GALLERY branch opens.
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(galleryIntent, GALLERY)
    }

    private fun takePhotoFromCamera() {
        // Without EXTRA_OUTPUT the camera app returns only a small thumbnail bitmap under the
        // "data" extra, which the CAMERA branch reads.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(intent, CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or capture leaves any earlier bitmap and preview unchanged.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }


        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.GPS_REQUEST) {


                object : Thread() {
                    override fun run() {

                    }
                }.start()
            }
        }

        // The GALLERY and CAMERA branches are chosen by requestCode alone, after the cancel check
        // above.
        if (requestCode == GALLERY) {
            if (data != null) {
                val contentURI = data.getData()
                try {

                    assert(contentURI != null)
                    // The image is decoded straight from the content resolver stream, which is
                    // closed after decoding. A missing file only prints a stack trace and leaves
                    // the preview as it was.
                    val inputStream = activity!!.getContentResolver().openInputStream(contentURI!!)
                    bitmap = BitmapFactory.decodeStream(inputStream)
                    inputStream?.close()
                    imageview!!.setImageBitmap(bitmap)


                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }

            }
        } else if (requestCode == CAMERA) {
            // The bitmap replaces any earlier photo, so the last picture chosen is the one that
            // push sends.
            bitmap = data!!.extras!!.get("data") as Bitmap
            imageview!!.setImageBitmap(bitmap)


        }

    }

    /**
     * Handles two request codes. Any other code, and a denied location request, falls through to
     * super.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == CODE_GALLERY_REQUEST) {

            // An empty grantResults array, as when the request is interrupted, counts as a denial.
            if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                val intent = Intent(Intent.ACTION_PICK)
                intent.type = "image/*"
                startActivityForResult(
                        Intent.createChooser(intent, "Select Image"),
                        CODE_GALLERY_REQUEST
                )
            } else {
                Common.showErrorMessage("You Don't Permission", activity!!.getApplicationContext())
            }
            return
        }

        // On a location grant, requestGps runs again; this time the permission check passes and
        // the last known location is read.
        if (requestCode == REQUEST_LOCATION && grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestGps()
            return
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Compresses the bitmap to JPEG at quality 70 and Base64-encodes the bytes so the image can
     * travel as a form field.
     */
    private fun imageToString(bitmap: Bitmap): String {
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream)



        val imgByte = outputStream.toByteArray()

        // Base64.DEFAULT wraps its output with line breaks, and the string is sent as it comes
        // out.
        return Base64.encodeToString(imgByte, Base64.DEFAULT)
    }


    /**
     * The anonymous TypeToken subclass keeps the full generic type, such as ArrayList<City>, which
     * a plain class literal would lose to erasure; reified T lets that type be written at the call
     * site.
     */
    private inline fun <reified T> fromJson(gson: Gson, json: String): T = gson.fromJson(json, object: TypeToken<T>() {}.type)


    /**
     * Must be paired with hideProgress; push calls this before queueing, and each of its listeners
     * calls hideProgress first.
     */
    fun showProgress() {


        progressBar!!.setVisibility(View.VISIBLE)
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches while the request is pending,
        // not just the form.
        activity!!.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        // Disabling the button as well keeps a second tap from queueing a duplicate report.
        send_btn!!.setEnabled(false)
    }

    /**
     * Called once during onCreateView to start with the bar hidden, and again from each push
     * callback.
     */
    fun hideProgress() {


        progressBar!!.setVisibility(View.GONE)
        // A reply that comes after the user has left still clears the flag on the app's window.
        (activity ?: MainActivity.instance).getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        send_btn!!.setEnabled(true)
    }


    /**
     * Starts the request and builds the spinner at once, without waiting: the response is appended
     * to cities later, behind the placeholder.
     */
    private fun getCities() {


        // placeholder entry shown as the spinner's prompt
        tempCity.text = "المحافظة"
        tempCity.value = "-1"

        // Adding the entry here first is what puts the placeholder at index 0 for
        // setupCitiesPicker and for reset.
        cities.add(tempCity)

        val queue = Volley.newRequestQueue(context)

        val sr = object : StringRequest(Request.Method.POST, serviceURL, Response.Listener<String> { response ->
            Log.e("HttpClient", "success! response: $response")

            // The response body must be a JSON array of City objects; it is appended to the same
            // list the spinner adapter was given.
            cities.addAll(Gson().fromJson<ArrayList<City>>(response, object : TypeToken<ArrayList<City>>() {}.type))


        }, Response.ErrorListener { error ->

            Log.e("HttpClient", "error: $error")

            // The default message covers NetworkError, AuthFailureError and NoConnectionError,
            // whose branches leave it unchanged. ServerError, ParseError and TimeoutError replace
            // it.
            var message = "لا يمكن الاتصال بالانترنت.. يرجى التحقق من الانترنت"
            if (error is NetworkError) {

            } else if (error is ServerError) {

                message = "The server could not be found. Please try again after some time!!"
            } else if (error is AuthFailureError) {


            } else if (error is ParseError) {

                message = "Parsing error! Please try again after some time!!"
            } else if (error is NoConnectionError) {


            } else if (error is TimeoutError) {

                message = "انتهى وقت الاتصال.. يرجى التحقق من الانترنت"
            } else {
                // Any other error type ends with an empty message.
                message = ""
            }

            Common.showErrorMessage(message, activity ?: MainActivity.instance)


        }) {
            // The request body holds only action=getCities, sent form-encoded.
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {


                val params = HashMap<String, String>()
                params["action"] = "getCities"
                return params
            }

            // The Content-Type header matches the form-encoded body that Volley builds from
            // getParams.
            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {


                val params = HashMap<String, String>()
                params["Content-Type"] = "application/x-www-form-urlencoded"
                return params
            }

        }
        queue.add(sr)

        // Runs right after queueing, before the response arrives, so at this point cities holds
        // only the placeholder.
        setupCitiesPicker()
    }

    /**
     * Clears the five text fields and puts each spinner back on position 0. The photo and preview
     * are left as they are.
     */
    fun reset() {
        name.setText("")
        age.setText("")
        missPlace.setText("")
        reporter.setText("")
        phoneNo.setText("")

        citySpinner.setSelection(0)
        genderSpinner.setSelection(0)
        stateSpinner.setSelection(0)

    }

    /**
     * Posts the whole report built from lostObj. The reply decides between the success path
     * (message, next fragment, reset) and an error message.
     */
    private fun push() {
        showProgress()

        // Each call makes a new request queue from the fragment's context.
        val queue = Volley.newRequestQueue(context)


        val sr = object : StringRequest(Request.Method.POST, serviceURL, Response.Listener<String> { response ->


            hideProgress()

            // An empty or null body only logs; the progress has already been hidden above, so the
            // form becomes usable again.
            if (response!=null && response!= "")
            {

                Log.e("HttpClient", "success! response: $response")

                // The reply is parsed as a JSON array of strings, and only its first element is
                // checked.
                var succ = Gson().fromJson(response,Array<String>::class.java)

                // Only the exact string "succ" counts as success; any other first element shows
                // the failure message and keeps the form as entered.
                if (succ[0] == "succ")
                {
                    Common.showErrorMessage("تم ارسال المعلومات بنجاح",(activity ?: MainActivity.instance).getApplicationContext())

                    // The next fragment is shown before reset, unless the user has left this one.
                    // Reset puts every spinner back on its placeholder, which through the state
                    // and gender listeners sets those codes back to "-1", and the city listener
                    // does the same for the city.
                    if (activity != null) Common.ShowFragment(SendedLostFragment())
                    reset()

                }else{
                    Common.showErrorMessage("حدث خطأ ما, يرجى اعادة المحاولة",(activity ?: MainActivity.instance).getApplicationContext())
                }

            }else{
                Log.e("HttpClient", "null response")

            }


        }, Response.ErrorListener { error ->

            Log.e("HttpClient", "error: $error")
            // Progress is hidden before the message so the window takes touches again on every
            // failure.
            hideProgress()

            // This uses the same error-to-message mapping as getCities, but shows the message on
            // the application context.
            var message = "لا يمكن الاتصال بالانترنت.. يرجى التحقق من الانترنت"
            if (error is NetworkError) {

            } else if (error is ServerError) {

                message = "The server could not be found. Please try again after some time!!"
            } else if (error is AuthFailureError) {


            } else if (error is ParseError) {

                message = "Parsing error! Please try again after some time!!"
            } else if (error is NoConnectionError) {


            } else if (error is TimeoutError) {

                message = "انتهى وقت الاتصال.. يرجى التحقق من الانترنت"
            } else {
                message = ""
            }

            Common.showErrorMessage(message, (activity ?: MainActivity.instance).getApplicationContext())

        }) {
            // Every text field, code, token and location is read from lostObj with !!, so each
            // must have been set by then. isApp is always "1".
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["action"] = "add"
                params["name"] = lostObj.name!!
                params["state"] = lostObj.state!!
                params["gender"] = lostObj.gender!!
                params["age"] = lostObj.age!!
                params["city"] = lostObj.city
                params["missPlace"] = lostObj.missPlace!!
                params["reporter"] = lostObj.reporter!!
                params["deviceToken"] = lostObj.deviceToken!!
                params["isApp"] = "1"
                params["phoneNo"] = lostObj.phoneNo!!
                params["location"] = lostObj.location!!


                // The photo and the isAndroid flag are sent only together, and only when a picture
                // has been chosen.
                if (this@MainFragment::bitmap.isInitialized) {
                    params["isAndroid"] = "1"
                    params["image"] = imageToString(bitmap)
                }

                return params
            }


            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {


                val params = HashMap<String, String>()
                params["Content-Type"] = "application/x-www-form-urlencoded"
                return params
            }


        }
        // An initial timeout of 0 ms becomes the connection's timeout value, and Java connections
        // treat 0 as no time limit; the default retry count and backoff multiplier are kept.
        sr.setRetryPolicy(DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        queue.add(sr)


    }
    private fun requestGps() {
        var locationManager: LocationManager = activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With GPS off, turnOnGps asks the user to enable it and reads the location only if that
        // succeeds. With GPS on, the last known fix is read once the location permission is
        // granted; a missing one is requested first and its grant calls this again.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            turnOnGps()
        }else{
            val locationPremission = arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION)
            if (ActivityCompat.checkSelfPermission(activity!!, locationPremission[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(locationPremission, REQUEST_LOCATION)
                return
            }
            val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity!!)

            // getLastLocation returns the cached fix, which can be null when the device has none
            // yet; in that case lostObj.location is left as it was.
            val task = fusedLocationProviderClient.getLastLocation()
            task.addOnSuccessListener(activity!!,object:OnSuccessListener<Location>{
                override fun onSuccess(location: Location?) {
                    if (location!= null)
                    {
                        // The location is stored as "latitude,longitude" from each Double's
                        // toString; for example, 32.6 and 44.0 become "32.6,44.0".
                        lostObj.location = location.latitude.toString()
                        lostObj.location += ","
                        lostObj.location += location.longitude.toString()
                    }
                }

            })
        }
    }
    /**
     * Hands the enable request to GpsUtils and waits for its callback.
     */
    fun turnOnGps ()
    {
        var gpsUtils:GpsUtils = GpsUtils(activity!!)
        gpsUtils.turnGPSOn(object:GpsUtils.onGpsListener{
            override fun gpsStatus(isGPSEnable: Boolean) {
                // Only a true status leads to the same last-location read and "latitude,longitude"
                // format as requestGps; a false status stores nothing.
                if (isGPSEnable)
                {
                    val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity!!)
                    val task = fusedLocationProviderClient.getLastLocation()
                    task.addOnSuccessListener(activity!!,object: OnSuccessListener<Location> {
                        override fun onSuccess(location: Location?) {
                            if (location!= null)
                            {
                                lostObj.location = location.latitude.toString()
                                lostObj.location += ","
                                lostObj.location += location.longitude.toString()
                            }
                        }

                    })
                }
            }

        })

    }

}
