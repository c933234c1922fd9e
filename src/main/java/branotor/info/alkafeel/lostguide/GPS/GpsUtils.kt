/*
 * Checks the GPS provider and tells the listener true when it is on; when it is off, it opens the
 * platform's location settings screen instead.
 */
package branotor.info.alkafeel.lostguide.GPS

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

/**
 * Reports whether GPS is on. When it is off, the user is sent to the platform's location settings
 * to turn it on.
 */
class GpsUtils(private val activity: Activity) {

    interface onGpsListener {
        fun gpsStatus(isGPSEnable: Boolean)
    }

    fun turnGPSOn(listener: onGpsListener) {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            listener.gpsStatus(true)
        } else {
            // The listener is not called on this path, so a caller waiting for a status hears
            // nothing until it checks again.
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }
}
