/*
 * Loads store records from a localized Firestore document: single stores by id, and a home list
 * built from either unlock-mode queries or geohash range queries around the device's last
 * location. Both list paths start several Firestore query tasks. awaitStoreResponses then waits
 * for all of them, merges their documents, sets each store's distance and unlock status, and sorts
 * the stores nearest first. Lookup failures are logged and become null or an empty list rather
 * than propagating.
 */
package io.dranotro.repositories

import android.content.Context
import android.location.Location
import com.firebase.geofire.GeoFireUtils
import com.firebase.geofire.GeoLocation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot
import io.dranotro.common.googleServicesClient
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.log.L
import io.dranotro.model.StoreResponse
import kotlinx.coroutines.tasks.await

class StoresRepository(private val context: Context) {

    private suspend fun awaitStoreResponses(
        tasks: List<Task<QuerySnapshot>>,
        lastLocation: Location,
        storeIds: Set<Long>
    ): List<StoreResponse> {
        // whenAllComplete resolves even when some queries fail; failed tasks are skipped below, so
        // a partial failure just yields fewer stores.
        val results = Tasks.whenAllComplete(tasks).await()
        val documents = results
            .flatMap { (it.takeIf { it.isSuccessful }?.result as? QuerySnapshot)?.documents.orEmpty() }
        // Documents that cannot be mapped to StoreResponse are dropped; a store whose distance
        // stays null sorts ahead of all others.
        return documents
            .mapNotNull { it.toObject(StoreResponse::class.java) }
            .onEach { store -> store.setStoreDistance(lastLocation) }
            .onEach { store -> store.setUnlockStatus(storeIds) }
            .sortedBy { it.distance }
    }

    suspend fun fetchStore(
        storeId: Long
    ): StoreResponse? {
        L.i("Fetching Store $storeId")
        // Any exception from the lookup or mapping is logged and returned as null; a store
        // document that does not exist also maps to null.
        return try {
            FirebaseUtils
                .localized(context)
                .collection("Stores")
                .document(storeId.toString())
                .get()
                .await()
                .toObject(StoreResponse::class.java)
        } catch (e: Exception) {
            L.e("Could not load store with Id $storeId", e)
            null
        }
    }

    suspend fun homeStores(storeIds: Set<Long>): FlowResult<List<StoreResponse>> {
        L.i("Fetching HomeStores for $storeIds")
        // With unlock modes configured, only unlocked stores are shown; otherwise stores nearby
        val stores: List<StoreResponse> = if ("qr_code,pin,code".isNotEmpty()) {
            fetchUnlockedStores(storeIds)
        } else {
            fetchStoresInRange(storeIds)
        }
        // Always Success: failures further down show up as an empty list, not as Fail.
        return FlowResult.Success(stores)
    }

    private suspend fun fetchUnlockedStores(
        storeIds: Set<Long>
    ): List<StoreResponse> {
        L.i("Fetching unlocked stores")
        val document = getLocalizedDocumentOrNull()
            ?: return emptyList()
        val lastLocation = context.googleServicesClient.lastLocation

        val queries: MutableList<Task<QuerySnapshot>> = ArrayList()
        // Ids are queried in groups of at most ten, e.g. 23 ids give queries of 10, 10 and 3; an
        // empty set adds no query here.
        storeIds
            .chunked(10)
            .forEach { chunk ->
                queries.add(
                    document
                        .collection("Stores")
                        .whereEqualTo("UnlockMode", 1)
                        .whereIn("StoreId", chunk)
                        .get())
            }
        // Stores with UnlockMode 0 are fetched without an id filter, so they appear whatever
        // storeIds holds.
        queries.add(
            document
                .collection("Stores")
                .whereEqualTo("UnlockMode", 0)
                .get()
        )
        // Only the ten nearest of the merged stores are kept.
        return awaitStoreResponses(queries, lastLocation, storeIds).take(10)
    }

    private suspend fun fetchStoresInRange(
        storeIds: Set<Long>
    ): List<StoreResponse> {
        L.i("Fetching stores in Range")
        val document = getLocalizedDocumentOrNull()
            ?: return emptyList()
        val lastLocation = context.googleServicesClient.lastLocation
        // GeoFire splits the 50 km circle into geohash ranges, and each range becomes one query
        // ordered by Geohash.
        val bounds = GeoFireUtils.getGeoHashQueryBounds(
            GeoLocation(lastLocation.latitude, lastLocation.longitude),
            STORE_QUERY_RADIUS_IN_METERS
        )
        val querySnapshotTasks = bounds.map {
            document
                .collection("Stores")
                .orderBy("Geohash")
                .startAt(it.startHash)
                .endAt(it.endHash)
                .get()
        }
        val storeResponse = awaitStoreResponses(querySnapshotTasks, lastLocation, storeIds)
        val storesToBeShown: MutableList<StoreResponse> = ArrayList()
        // Geohash ranges cover more than the circle, so stores are filtered by distance again; a
        // null distance counts as Float.MAX_VALUE and is dropped.
        for (s in storeResponse) {
            val distance = s.distance ?: Float.MAX_VALUE
            if (distance <= STORE_QUERY_RADIUS_IN_METERS) {
                storesToBeShown.add(s)
            }
        }
        return storesToBeShown
    }

    /**
     * Returns localized firebase document
     * or null when could not be found
     */
    private fun getLocalizedDocumentOrNull(): DocumentReference? {
        return try {
            FirebaseUtils.localized(context)
        } catch (e: Exception) {
            L.e("Could not get localized document", e)
            null
        }
    }

    companion object {
        /**
         * Radius in meters where stores should be queried
         */
        private const val STORE_QUERY_RADIUS_IN_METERS = 50_000.0
    }
}
