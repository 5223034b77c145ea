package io.dranotro.model

import android.location.Location
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName

/**
 * A store document. Stores of UnlockMode 0 are open to everyone, the others once the user has
 * unlocked them. Distance and unlock state are set on the loaded object.
 */
@IgnoreExtraProperties
data class StoreResponse(
    @get:PropertyName("StoreId") val storeId: Long = -1,
    @get:PropertyName("Name") val name: String? = null,
    @get:PropertyName("UnlockMode") val unlockMode: Int = 0,
    /** The text (a scanned /f/ URL or a resolved code) that unlocks the store. */
    @get:PropertyName("UnlockUrl") val unlockUrl: String? = null,
    @get:PropertyName("Latitude") val latitude: Double? = null,
    @get:PropertyName("Longitude") val longitude: Double? = null,
) {
    /** Metres from the last location, or null when either position is unknown. */
    @get:Exclude
    var distance: Float? = null
        private set

    @get:Exclude
    var isUnlocked: Boolean = false
        private set

    @Exclude
    fun setStoreDistance(location: Location?) {
        distance = if (location == null || latitude == null || longitude == null) null else FloatArray(1).also {
            Location.distanceBetween(location.latitude, location.longitude, latitude, longitude, it)
        }[0]
    }

    @Exclude
    fun setUnlockStatus(unlockedStoreIds: Set<Long>) {
        isUnlocked = unlockMode == 0 || storeId in unlockedStoreIds
    }
}
