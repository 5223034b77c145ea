package io.dranotro.playservices

import android.content.Context
import android.location.Location
import com.google.android.gms.location.LocationServices
import io.dranotro.log.L

/**
 * Google Play services' view of the device: its last known location.
 */
class GoogleServicesClient(context: Context) {
    private val locationClient = LocationServices.getFusedLocationProviderClient(context)

    private var location = Location("")

    /**
     * The last location the services reported; it is refreshed on each read, and an empty location
     * (0, 0) stands until one has been reported.
     */
    val lastLocation: Location
        get() {
            try {
                locationClient.lastLocation.addOnSuccessListener { if (it != null) location = it }
            } catch (e: SecurityException) {
                L.w("No location permission: ${e.message}")
            }
            return location
        }
}
