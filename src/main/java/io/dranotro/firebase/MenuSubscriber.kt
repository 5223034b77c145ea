/*
 * Keeps a live Firestore subscription for one menu and hands each assembled MenuResponse to
 * onMenuLoaded. With a date it listens to that ISO week's document, and falls back to the base
 * menu document when that document is absent or unparsable. The fallback may add a second listener
 * on the Categories or Days subcollection to fill in days. Every result goes through
 * executeCallback, which filters hidden categories and refreshes the survey cache. The four
 * ListenerRegistration handles are shared state: each is removed before being replaced, and
 * dispose removes them all.
 */
package io.dranotro.firebase

import android.content.Context
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SnapshotMetadata
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.log.L
import io.dranotro.menu.Cache
import io.dranotro.model.menu.Category
import io.dranotro.model.menu.Day
import io.dranotro.model.menu.MenuResponse
import io.dranotro.moshi.MoshiAdapters
import java.time.LocalDate
import java.time.temporal.WeekFields
import java.util.Date

class MenuSubscriber internal constructor(
        private val context: Context,
        private val menuId: Long,
        private val date: LocalDate? = null,
        private val allowHidden: Boolean = false,
        private val skipCache: Boolean = false,
        private val onMenuLoaded: (MenuSubscriber, MenuResponse?) -> Unit
) {

    /**
     * Base document Menus/<menuId>; the week and day paths are built beneath it.
     */
    private val menuDocument = FirebaseUtils.localized(context).collection("Menus").document(menuId.toString())
    private var daysRefHandle: ListenerRegistration? = null
    private var categoriesRefHandle: ListenerRegistration? = null
    private var weekHandle: ListenerRegistration? = null
    private var fallbackHandle: ListenerRegistration? = null

    /**
     * Listening starts on construction, so onMenuLoaded can fire at any time until dispose is
     * called.
     */
    init {
        if (date == null) {
            establishFallback()
        } else {
            establishWeeklyMenu(date)
        }
    }

    private fun establishWeeklyMenu(date: LocalDate) {
        val dateFields = WeekFields.ISO
        // weekBasedYear is paired with weekOfWeekBasedYear because days at the start or end of a
        // calendar year can belong to a week of the neighbouring week-based year.
        val week = date.get(dateFields.weekOfWeekBasedYear())
        val year = date.get(dateFields.weekBasedYear())

        weekHandle?.remove()
        val weekDoc = menuDocument
                .collection("Years").document(year.toString())
                .collection("Weeks").document(week.toString())
        weekHandle = addSnapshotListener(weekDoc, "Menu/$menuId/Years/$year/Weeks/$week") { weekSnap ->
            val menu = weekSnap.toObject(MenuResponse::class.java)
            // A parsed weekly document wins: the fallback and its subcollection listeners are
            // removed so they stop delivering older data.
            if (menu != null) {
                L.d("MenuSubscriber: Successfully parsed weekly menu document for menu $menuId and name ${menu.name} for date $date")
                // A fallback set up while the weekly document was missing no longer applies.
                fallbackHandle?.remove()
                categoriesRefHandle?.remove()
                daysRefHandle?.remove()
                executeCallback(menu)
            } else {
                L.d("MenuSubscriber: Could not parse weekly menu document for menu $menuId for date $date")
                // The weekly listener stays registered, so if the weekly document appears later it
                // replaces the fallback; each unparsable snapshot rebuilds the fallback.
                establishFallback()
            }
        }
    }

    private fun establishFallback() {
        fallbackHandle?.remove()
        fallbackHandle = addSnapshotListener(menuDocument, "Menu/$menuId") {
            val menu = it.toObject(MenuResponse::class.java)
            if (menu != null){
                L.d("MenuSubscriber: Successfully parsed fallback menu document for menu: $menuId")
                // For type 3 the days are not read from the document. A single Day is built at the
                // requested date, or at the current time when there is none, from the Categories
                // subcollection.
                if (menu.type == 3) {
                    // The list lives as long as this categories listener, and each snapshot's
                    // document changes are applied to it through handle.
                    val categories = mutableListOf<Category>()
                    categoriesRefHandle?.remove()
                    categoriesRefHandle = addSnapshotListener(menuDocument.collection("Categories"), "Menu/$menuId/Categories") {
                        L.d("MenuSubscriber: Successfully parsed categories documents for menu $menuId")
                        it.documentChanges.forEach { cat ->
                            cat.handle(Category::class.java, categories)
                        }
                        val date = date?.let { localDate -> MoshiAdapters.toDate(localDate) } ?: Date()
                        val inflatedCategories = inflate(menu.categoryIds, categories)
                        executeCallback(menu.copy(days = listOf(Day(date, inflatedCategories))))
                    }
                } else if (menu.hasDayDocs && date != null) {
                    val dateFields = WeekFields.ISO
                    val week = date.get(dateFields.weekOfWeekBasedYear())
                    val year = date.get(dateFields.weekBasedYear())
                    val days = mutableListOf<Day>()
                    daysRefHandle?.remove()
                    val dayCollection = menuDocument
                            .collection("Years").document(year.toString())
                            .collection("Weeks").document(week.toString())
                            .collection("Days")
                    daysRefHandle = addSnapshotListener(dayCollection, "Menu/$menuId/Years/$year/Weeks/$week/Days") {
                        L.d("MenuSubscriber: Successfully parsed days documents for menu $menuId and date $date")
                        it.documentChanges.forEach { day ->
                            day.handle(Day::class.java, days)
                        }
                        executeCallback(menu.copy(days = days))
                    }
                } else {
                    executeCallback(menu)
                }
            } else {
                L.d("MenuSubscriber: Could not parse fallback menu document for menu $menuId")
                // A null menu reaches onMenuLoaded as null, and no survey work is done.
                executeCallback(menu)
            }
        }
    }

    private fun addSnapshotListener(ref: CollectionReference, logId: String, callback: (QuerySnapshot) -> Unit): ListenerRegistration {
        val elements = getSnapshotListener(logId, QuerySnapshot::getMetadata, { callback(it) })
        return ref.addSnapshotListener(elements.first, elements.second)
    }

    private fun addSnapshotListener(ref: DocumentReference, logId: String, callback: (DocumentSnapshot) -> Unit): ListenerRegistration {
        val elements = getSnapshotListener(logId, DocumentSnapshot::getMetadata, { callback(it) })
        return ref.addSnapshotListener(elements.first, elements.second)
    }

    /**
     * With skipCache, metadata changes are included so the listener fires again once server data
     * arrives, and snapshots served from cache are dropped. Without skipCache, every snapshot,
     * cached or not, is passed on.
     */
    private fun <T> getSnapshotListener(
        logId: String,
        metadata: (T) -> SnapshotMetadata,
        onNext: (T) -> Unit
    ): Pair<MetadataChanges, EventListener<T>> {
        val metadataState = if (skipCache) MetadataChanges.INCLUDE else MetadataChanges.EXCLUDE
        return metadataState to SnapshotWrapper<T>(logId) {
            if (!(skipCache && metadata(it).isFromCache)) {
                onNext(it)
            }
        }
    }

    /**
     * Survey cache entries are keyed by (menuCardId, storeId). A menu without preorder leaves the
     * cache untouched. A cached entry skips the request. A failed or empty request, or HasSurvey
     * being false, removes the entry.
     */
    private fun prepareSurvey(menuResponse: MenuResponse) {
        val preorderOptions = menuResponse.preorder ?: return
        val keyCombination = menuResponse.menuCardId to menuResponse.storeId
        if (preorderOptions.HasSurvey) {
            if (Cache.surveys.containsKey(keyCombination)) return //survey is cached
            val surveyResponse = try {
                context.backend.api.getMenuPreorderSurvey(menuResponse.menuCardId).unwrap()
            } catch (e: Exception) {
                null
            }
            if (surveyResponse != null) {
                Cache.surveys[keyCombination] = surveyResponse
            } else {
                Cache.surveys.remove(keyCombination)
            }
        } else {
            Cache.surveys.remove(keyCombination)
        }
    }

    /**
     * Only categories directly under each day are filtered by isHidden, unless allowHidden is set.
     * The subscriber itself is passed along so the receiver can dispose it.
     */
    fun executeCallback(menu: MenuResponse?) {
        val clearedMenu = menu?.copy(days = menu.days.map { day ->
            day.copy(categories = day.categories.mapNotNull { category ->
                category.takeIf { allowHidden || !category.isHidden }
            })
        })

        clearedMenu?.let { prepareSurvey(it) }
        onMenuLoaded(this, clearedMenu)
    }

    /**
     * After this no registration remains, so no further callbacks arrive from these listeners.
     */
    fun dispose() {
        weekHandle?.remove()
        fallbackHandle?.remove()
        categoriesRefHandle?.remove()
        daysRefHandle?.remove()
    }

    /**
     * Builds the category tree recursively in the order of ids, dropping ids with no matching
     * candidate. Example: ids [1, 2], where candidate 1 has categoryIds [3], 3 exists and 2 is
     * missing, yields [1 with categories [3]].
     */
    private fun inflate(ids: List<Long>, candidates: MutableList<Category>): List<Category> {
        return ids.mapNotNull { id ->
            candidates.find { category -> category.id == id }
        }.map { category ->
            category.copy(categories = inflate(category.categoryIds, candidates))
        }
    }
}
