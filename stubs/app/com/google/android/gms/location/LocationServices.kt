// Stand-in for Google Play services' fused location, which needs Play services on the phone: the
// last location is the platform LocationManager's last GPS fix.
package com.google.android.gms.location

import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {
    /**
     * Only the Activity overload exists here; Play services also offers
     * getFusedLocationProviderClient(Context).
     */
    @JvmStatic
    fun getFusedLocationProviderClient(activity: Activity) = FusedLocationProviderClient(activity)
}

class FusedLocationProviderClient(private val context: Context) {

    fun getLastLocation(): Task<Location> {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return try {
            Tasks.forResult(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER))
        } catch (e: SecurityException) {
            Tasks.forException(e)
        }
    }
}
