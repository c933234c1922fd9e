/*
 * Contact screen on which three phone labels each call a fixed number and a fourth label opens a
 * social page. A call first checks the CALL_PHONE runtime permission; if it is missing, only the
 * request is sent and that tap places no call, so the user taps again after granting. The page
 * opens in its app when the package com.facebook.katana is installed, otherwise as a web address.
 */
package branotor.info.alkafeel.lostguide.Fragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import branotor.info.alkafeel.lostguide.R
import branotor.info.alkafeel.lostguide.databinding.FragmentConnectUsBinding

class ConnectUsFragment : Fragment() {
    lateinit var phoneNo1: TextView
    lateinit var phoneNo2: TextView
    lateinit var phoneNo3: TextView
    lateinit var facebookLbl: TextView
    /**
     * Request code that matches the call-permission request in onRequestPermissionsResult.
     */
    val MY_PERMISSIONS_REQUEST_CALL_PHONE = 333
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentConnectUsBinding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_connect_us, container, false)
        phoneNo1 = binding.phoneNo1
        phoneNo2 = binding.phoneNo2
        phoneNo3 = binding.phoneNo3
        facebookLbl = binding.facebookLbl


        phoneNo1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                callPhoneNo("+15550100001")
            }
        })
        phoneNo2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                callPhoneNo("+15550100002")
            }
        })
        phoneNo3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                callPhoneNo("+15550100003")
            }
        })
        facebookLbl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The application context is used only to query the package manager.
                startActivity(getOpenFacebookIntent(activity!!.getApplicationContext()))
            }
        })
        return binding.root
    }

    private fun callPhoneNo(phoneNo: String) {
        if (ContextCompat.checkSelfPermission(activity!!,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CALL_PHONE),
                    MY_PERMISSIONS_REQUEST_CALL_PHONE)
        } else {
            //You already have permission
            try {
                // ACTION_CALL dials at once without the dialer's confirmation, which is why
                // CALL_PHONE is needed; +15550100001 becomes tel:+15550100001.
                val phoneIntent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNo"))
                startActivity(phoneIntent)
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray
    ) {
        // Any other request code is ignored.
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_CALL_PHONE -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty()
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                }
                return
            }
        }
    }

    private fun getOpenFacebookIntent(context: Context): Intent {

        return try {
            // getPackageInfo throws when the package is absent, which sends control to the catch
            // and the web fallback.
            context.packageManager.getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
            Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")) //Trys to make intent with FB's URI
        } catch (e: Exception) {
            // Any exception, not just a missing package, leads to this web address.
            Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/examplepage")) //catches and opens a url to the desired page
        }
    }
}
