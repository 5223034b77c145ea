/*
 * Keeps one in-memory preorder basket per store and menu in sync with a Firestore document in the
 * consumer profile's Baskets collection. The companion finds or creates the shared visibleBasket:
 * listenFirestore first queries for an OPEN basket, then switches to a listener on that single
 * document, which copies remote state into visibleBasket and posts BasketChangeEvent on the bus.
 * Instance methods change products, dates, slot, delivery and packaging choices in memory, then
 * writeToFirestore either merges the changed fields into the existing document or creates it
 * through tryCreate, and afterwards asks the backend to evaluate it. Callers reach the basket
 * through doOnBasket or addProduct, and reset drops both the listener and the shared instance.
 */
package io.dranotro.menu.preorder

import android.content.Context
import android.content.ContextWrapper
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.dranotro.android.R
import com.dranotro.android.utils.backend.content.Question
import com.dranotro.android.utils.otto.BasketChangeEvent
import io.dranotro.api.unwrap
import io.dranotro.bus
import io.dranotro.common.backend
import io.dranotro.common.getPreferences
import io.dranotro.common.openFragment
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.log.L
import io.dranotro.menu.Cache
import io.dranotro.menu.Filter
import io.dranotro.menu.orDefault
import io.dranotro.menu.preorder.model.FirestoreBasket
import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.model.menu.MenuResponse
import io.dranotro.model.menu.PreorderOptions
import io.dranotro.model.menu.Product
import io.dranotro.model.menu.orEmpty
import io.dranotro.model.menu.sum
import io.dranotro.model.menu.preorder.PreorderContext
import io.dranotro.model.menu.preorder.PreorderProduct
import io.dranotro.model.menu.preorder.PreorderProductComponent
import io.dranotro.model.menu.preorder.PreorderProductComponentGroup
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Instances are only built by the companion; when no FirestoreBasket is passed, an empty one is
 * assembled by createEmptyBasket from the menu and saved preferences.
 */
@Suppress("NAME_SHADOWING")
class Basket private constructor(context: Context, private val consumerProfileManager: ConsumerProfileManager, private val menu: MenuResponse, basket: FirestoreBasket? = null) {
    companion object {
        /**
         * Shared basket for the menu last loaded; it is replaced whenever a basket for another
         * store or menu arrives, and set to null by reset.
         */
        var visibleBasket: Basket? = null
        /**
         * At most one registration is kept: listenFirestore and resetFirestore remove the previous
         * one before replacing or clearing it.
         */
        private var basketListener: ListenerRegistration? = null

        /**
         * 15 minutes, i.e. 900 seconds; a cached remote basket whose last modification is at least
         * this old is not trusted.
         */
        private val SECONDS_UNTIL_REMOTE_BASKET_IS_STALE = 15.toDuration(DurationUnit.MINUTES).inWholeSeconds

        /**
         * A null basket is ignored. Otherwise visibleBasket is set before the completion runs, and
         * listeners on the bus are notified afterwards.
         */
        private fun onBasket(completion: (Basket) -> Unit, basket: Basket?) {
            if (basket == null) return
            visibleBasket = basket
            completion(basket)
            bus.post(BasketChangeEvent())
        }

        // Wait for Firebase and then return basket
        private fun listenFirestore(context: Context, consumerProfileManager: ConsumerProfileManager, menu: MenuResponse, completion: (Basket) -> Unit = {}) {
            // Only one listener may be active, so a second call drops the first before querying
            // again.
            basketListener?.remove()

            // Query active basket
            val collection = FirebaseUtils.consumerProfile(context).collection("Baskets")
            // Matches at most one OPEN basket for this store and menu; this query listener is
            // swapped for a document listener as soon as a match is found.
            basketListener = collection
                .whereEqualTo("StoreId", menu.storeId)
                .whereEqualTo("MenuId", menu.menuCardId)
                .whereEqualTo("State", FirestoreBasket.States.OPEN)
                .limit(1)
                .addSnapshotListener { list: QuerySnapshot?, e: FirebaseFirestoreException? ->
                    val document = list?.documents?.firstOrNull()
                    // No open basket, or a failed query where the snapshot list is null: fall back
                    // to the shared local basket or a new empty one.
                    if (document == null) {
                        createNewVisibleBasket(context, consumerProfileManager, menu) { onBasket(completion, it) }
                        return@addSnapshotListener
                    }

                    L.d("Found Firestore Basket, creating listener")
                    // The query listener is removed here, so later query changes no longer trigger
                    // this block.
                    basketListener?.remove()

                    // Captured by the document listener below; it records that a stale cached
                    // snapshot was skipped, so a later deletion or missing basket leads to a fresh
                    // local basket being handed out.
                    var readStaleCache = false
                    // MetadataChanges.INCLUDE makes the listener fire again when only metadata
                    // changes, for example when the server confirms a snapshot first served from
                    // cache, which the stale-cache check below relies on.
                    basketListener = document.reference.addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, e ->
                         L.d("Firestore Basket snapshot received at ${snapshot?.reference?.path} exists:${snapshot?.exists()}")
                         // Only accept baskets of the current user
                         if (snapshot?.reference?.parent?.parent?.id != context.backend.userId.toString())
                             return@addSnapshotListener

                         // Snapshots that still carry this device's unacknowledged writes are
                         // skipped, so they cannot overwrite newer in-memory edits with an echo.
                         if (snapshot!!.metadata.hasPendingWrites())
                             return@addSnapshotListener

                         // Check if basket was deleted
                         if (!snapshot.exists()) {
                             // A deleted document clears the listener and the shared basket; a
                             // replacement is handed out only if a stale cached copy had been
                             // skipped before.
                             Basket.reset(context)
                             if (readStaleCache)
                                 createNewVisibleBasket(context, consumerProfileManager, menu) { onBasket(completion, it) }
                             return@addSnapshotListener
                         }

                         // Overwrite the local basket with the object from Firestore
                         val updatedBasket = snapshot.toObject(FirestoreBasket::class.java)

                         if (updatedBasket != null) {
                             // For the same menu and store the existing instance is updated in
                             // place, so objects already holding it see the new state; otherwise a
                             // new instance replaces it.
                             if (visibleBasket != null && visibleBasket!!.basket.menuId == menu.menuCardId && visibleBasket!!.basket.storeId == menu.storeId)
                                 visibleBasket!!.readFromFirestore(updatedBasket)
                             else
                                 visibleBasket = Basket(context, consumerProfileManager, menu, updatedBasket)
                         }

                         // Ignore stale cache data and wait for fresh data
                         val localBasketIsStale = updatedBasket?.lastModified == null || (Timestamp.now().seconds - updatedBasket.lastModified!!.seconds) >= SECONDS_UNTIL_REMOTE_BASKET_IS_STALE
                         // Example: lastModified 20 minutes ago gives 1200 ≥ 900 seconds, and a
                         // cache snapshot is then skipped. visibleBasket was already updated
                         // above; only the completion and the change event wait for the server
                         // copy.
                         if (localBasketIsStale && snapshot.metadata.isFromCache) {
                            readStaleCache = true
                            return@addSnapshotListener
                         }

                         // visibleBasket can be null here when readFromFirestore saw a closed
                         // state and called reset, or when the snapshot could not be mapped.
                         if (visibleBasket != null) {
                             L.d("Local Basket updated")
                             onBasket(completion, visibleBasket)
                         } else if (readStaleCache) {
                             createNewVisibleBasket(context, consumerProfileManager, menu) { onBasket(completion, it) }
                         }
                     }
                }
        }

        /**
         * Entry point for callers that need the basket; the completion may run synchronously with
         * the cached instance or later from a Firestore listener.
         */
        fun doOnBasket(context: Context, consumerProfileManager: ConsumerProfileManager, menu: MenuResponse, reloadFromFirestore: Boolean = false, completion: (Basket) -> Unit) {
            // Menus without preorder options never invoke the completion.
            if (menu.preorder == null)
                return
            // The cached basket is reused only when it belongs to this exact menu and store and no
            // reload was requested.
            if (!reloadFromFirestore && visibleBasket != null && visibleBasket!!.basket.menuId == menu.menuCardId && visibleBasket!!.basket.storeId == menu.storeId) {
                completion(visibleBasket!!)
            } else {
                // The listener calls back on every later snapshot; this flag limits the caller's
                // completion to one run, while onBasket keeps updating visibleBasket and posting
                // events.
                var completed = false
                listenFirestore(context, consumerProfileManager, menu, callback@{
                    if (completed)
                        return@callback
                    completed = true
                    completion(it)
                })
            }
        }

        /**
         * Adds one unit of the product for the given date, after an optional filter confirmation
         * and a date-conflict check.
         */
        fun addProduct(context:Context, consumerProfileManager: ConsumerProfileManager, menu: MenuResponse, date:LocalDate, categoryId:Long, product:Product, onUpdated: (() -> Unit)?) {
            val doAdd = {
                doOnBasket(context, consumerProfileManager, menu) { basket ->
                    clearWhenNeeded(context, basket, date) {
                        // The delta of 1 passes through updateQuantity's MaxQuantity limit.
                        basket.updateQuantity(context, date, categoryId, product, 1, onUpdated)
                    }
                }
            }

            // Products hidden by the user's filter need an explicit yes before they are added.
            if (Filter.fromPreferences(context).isFiltered(product, true))
                AlertDialog.Builder(context)
                    .setTitle(R.string.basket_product_filtered_title)
                    .setMessage(R.string.basket_product_filtered_message)
                    .setPositiveButton(R.string.yes) { _, _ ->  doAdd() }
                    .setNegativeButton(R.string.no, null)
                    .show()
            else
                doAdd()
        }

        /**
         * Runs the completion directly unless the date conflicts with the basket. Clear empties
         * the products in memory and then runs it; Show opens the basket screen without running
         * it; Cancel does nothing.
         */
        private fun clearWhenNeeded(context: Context, basket: Basket, date: LocalDate, completion: () -> Unit) {
            if (basket.hasConflictingDate(date)) {
                AlertDialog.Builder(context)
                    .setTitle(R.string.basket_reset_title)
                    .setMessage(R.string.basket_reset_message_date)
                    .setPositiveButton(R.string.clear) {  _, _ -> basket.products.clear(); completion() }
                    .setNeutralButton(R.string.show) {  _, _ ->
                        // Walk up the wrapped contexts until the hosting activity is found
                        var activityContext = context
                        // requireNotNull throws IllegalArgumentException if a context in the chain
                        // is not a ContextWrapper before an activity is reached.
                        while (activityContext !is FragmentActivity) {
                            activityContext = requireNotNull(activityContext as? ContextWrapper).baseContext
                        }
                        activityContext.openFragment(BasketFragment::class)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            } else {
                completion()
            }
        }

        private fun createNewVisibleBasket(context: Context, consumerProfileManager: ConsumerProfileManager, menu: MenuResponse, completion: (Basket) -> Unit) {
            // Also taken when visibleBasket is null, since its ids then read as null. No Firestore
            // document is created here; tryCreate does that on the first write with items.
            if (visibleBasket?.basket?.menuId != menu.menuCardId || visibleBasket?.basket?.storeId != menu.storeId) {
                L.d("No remote Basket, creating new local one")
                completion(Basket(context, consumerProfileManager, menu))
            } else if (visibleBasket != null) {
                L.d("No remote Basket, using local one")
                completion(visibleBasket!!)
            }
        }

        /**
         * Afterwards the next doOnBasket call queries Firestore again instead of reusing a cached
         * instance.
         */
        fun reset(context: Context) {
            resetFirestore(context)
            visibleBasket = null
            L.d("Local Basket deleted")
        }

        /**
         * Keeps the local basket but detaches it from its document, so the next write goes through
         * tryCreate and creates a new document.
         */
        fun resetFirestore(context: Context) {
            L.d("Removing Basket listener")
            basketListener?.remove()
            basketListener = null
            // The user id is refreshed from the currently cached profile.
            visibleBasket?.let { it.basket = it.basket.copy(document = null, userId = context.backend.cachedMe?.UserId) }
        }

        /**
         * Builds an OPEN basket with a new random transaction id and no products, prefilled with
         * choices remembered in preferences when they are still offered by this menu.
         */
        private fun createEmptyBasket(context: Context, menu: MenuResponse, useGlobalDates: Boolean): FirestoreBasket {
            val prefs = context.getPreferences("preferences")
            val backend = context.backend
            // Throws if the user profile is not cached or the menu has no preorder options.
            val me = requireNotNull(backend.cachedMe)
            val preorder = requireNotNull(menu.preorder)

            // A stored 0 means nothing was saved. Example: stored 5 with options 3 and 5 restores
            // option 5; stored 9 yields null.
            val lastDeliveryOption = prefs.getLong("io.dranotro.LAST_DELIVERY_OPTION_ID", 0).takeIf { it > 0 }?.let { optionId ->
                preorder.DeliveryOptions?.firstOrNull { it.Id == optionId }
            }
            // The location is only looked up inside the restored option, so it is null whenever
            // the option is.
            val lastDeliveryLocation = prefs.getLong("io.dranotro.LAST_DELIVERY_LOCATION_ID", 0).takeIf { it > 0 }?.let { locationId ->
                lastDeliveryOption?.Locations?.firstOrNull { it.Id == locationId }
            }
            // LocalTime.parse throws on a stored string that is not a valid time.
            val lastSlotTime = prefs.getString("io.dranotro.LAST_SLOT_TIME", null)?.let { lastSlotTime ->
                LocalTime.parse(lastSlotTime)
            }
            // The slot is matched by time of day only, so a slot on any offered day with that time
            // is reused.
            val slotWithLastTime = lastSlotTime?.let { lastSlotTime ->
                preorder.Slots?.firstOrNull { it.lTime == lastSlotTime }
            }
            // When set, the first reusable packaging system of the menu is preselected.
            val reusablePackagingSystemChecked = prefs.getBoolean("io.dranotro.REUSABLE_PACKAGING_CHECKED", false)

            return FirestoreBasket(
                transactionId = UUID.randomUUID().toString(),
                state = FirestoreBasket.States.OPEN,
                userId = me.UserId,
                menuId = menu.menuCardId,
                storeId = menu.storeId,
                type = menu.type,
                timeZoneId = menu.timeZoneId,
                userLanguage = me.UserLanguage,
                hasStock = menu.hasStock,
                preorder = preorder,
                products = listOf(),
                dates = if (useGlobalDates) {
                    // Global dates start as a single timestamp: the start of the open-end range,
                    // or the menu default when no range exists.
                    listOf(FirebaseUtils.toTimestamp(preorder.getOpenEndRange(menu.zoneId)?.start.orDefault(menu)))
                } else null,
                deliveryOptionId = lastDeliveryOption?.Id,
                deliveryLocationId = lastDeliveryLocation?.Id,
                slot = slotWithLastTime?.time,
                reusablePackagingSystemId = if (reusablePackagingSystemChecked) preorder.ReusablePackagingSystems?.firstOrNull()?.Id else null,
            )
        }
    }

    /**
     * Keeps only the application context, so this object, held in the companion's visibleBasket,
     * does not keep an activity alive.
     */
    private val context = context.applicationContext

    val zoneId: ZoneId = menu.zoneId

    val preorder: PreorderOptions = requireNotNull(menu.preorder)
    /**
     * Under global dates the delivery dates live on the basket and products carry no date of their
     * own.
     */
    val hasGlobalDates = menu.type != 0 && preorder.Mode == 2
    /**
     * Only one delivery date may be in the basket; hasConflictingDate checks against it.
     */
    private val hasSingleDate = preorder.Mode == 2 && !preorder.IsReoccuringAllowed

    /**
     * In these initializers the name basket refers to the nullable constructor parameter, so when
     * none was passed products and dates start empty.
     */
    var basket = basket ?: createEmptyBasket(context, menu, hasGlobalDates)
        private set
    var products = (basket?.products ?: listOf()).toMutableList()
        private set
    var dates = (basket?.dates ?: listOf()).map { FirebaseUtils.toLocalDate(it) }
        private set

    /**
     * Next position id continues after the highest present: ids 3 and 7 give 8; an empty basket
     * starts at 1.
     */
    private val positionId = AtomicLong((products.map { it.positionId }.maxOrNull() ?: 0) + 1)

    /**
     * Values of zero or below are stored as null. An unchanged value writes nothing; a new
     * non-null one is also remembered for createEmptyBasket.
     */
    var deliveryLocationId: Long?
        get() = basket.deliveryLocationId
        set(value) {
            val value = value?.takeIf { it > 0 }
            if (basket.deliveryLocationId == value) return
            basket = basket.copy(deliveryLocationId = value)
            writeToFirestore(mapOf("DeliveryLocationId" to value))
            if (value != null) {
                val prefs = context.getPreferences("preferences")
                prefs.edit {
                    putLong("io.dranotro.LAST_DELIVERY_LOCATION_ID", value)
                }
            }
         }

    /**
     * Same rules as deliveryLocationId: values of zero or below become null, unchanged values
     * write nothing, and a non-null id is remembered.
     */
    var deliveryOptionId: Long?
        get() = basket.deliveryOptionId
        set(value) {
            val value = value?.takeIf { it > 0 }
            if (basket.deliveryOptionId == value) return
            basket = basket.copy(deliveryOptionId = value)
            writeToFirestore(mapOf("DeliveryOptionId" to value))
            if (value != null) {
                val prefs = context.getPreferences("preferences")
                prefs.edit {
                    putLong("io.dranotro.LAST_DELIVERY_OPTION_ID", value)
                }
            }
        }

    /**
     * True while the backend's last evaluation is older than the last modification or either
     * timestamp is missing; e.g. modified at 10:05 and evaluated at 10:04 means still checking.
     */
    val isChecking
        get() = basket.lastModified == null || basket.lastEvaluation == null || basket.lastEvaluation!! < basket.lastModified!!

    /**
     * The includeRewards flag is passed to each product's total; additional costs and the
     * packaging deposit are added only when orAdditionalCosts is true.
     */
    fun getPrice(includeRewards: Boolean = true, orAdditionalCosts: Boolean = true): LocalizablePrice? = products.sum { it.getTotalPrice(includeRewards) }?.let {
        val additionalCosts = if (orAdditionalCosts) (basket.additionalCosts?.sum { it.value }).orEmpty() + totalDeposit else null
        it + additionalCosts
    }

    /**
     * Each product adds its packaging type's price times its quantity; e.g. 0.50 for three units
     * adds 1.50. Products without a matching type add nothing.
     */
    val totalDeposit: LocalizablePrice? get() = products.sum { product ->
        val reusablePackagingType = basket.reusablePackagingTypes?.firstOrNull { it.id == product.reusablePackagingTypeId }
        reusablePackagingType?.price?.times(product.quantity)
    }

    // Read from Firestore
    private fun readFromFirestore(basket: FirestoreBasket) {
         // Remote state replaces the local products and dates completely; nothing is merged.
         this.basket = basket
         this.products = basket.products.toMutableList()
         this.dates = (basket.dates ?: listOf()).map { FirebaseUtils.toLocalDate(it) }

         // A closed basket, such as one already ordered, resets the shared state so the next
         // access starts a new one.
         if (basket.state in FirestoreBasket.States.CLOSE_STATES) {
             L.d("Basket entered closed state")
             reset(context)
         }

         bus.post(BasketChangeEvent())
     }
    /**
     * With a document the fields are written in the background on the IO dispatcher; without one,
     * tryCreate decides whether to create it.
     */
    private fun writeToFirestore(map: Map<String, Any?>, mergeWithOrder: Boolean = false) {
        val documentReference = basket.document
        if (documentReference != null)
            GlobalScope.launch(Dispatchers.IO) { documentReference.writeDocument(map, mergeWithOrder, this@Basket) }
        else
            tryCreate(mergeWithOrder)
    }
    // Write basket to document and trigger evaluation
    private suspend fun DocumentReference.writeDocument(map: Map<String, Any?>, mergeWithOrder: Boolean, basket: Basket) {
        // Try to write basket directly
        set(map, if (mergeWithOrder) SetOptions.mergeFields(*map.keys.toTypedArray()) else SetOptions.merge()).await()

        // Evaluation is requested only after the write completes; if set throws, no evaluation is
        // triggered.
        basket.triggerBasketEvaluation(this)
    }

    // Ask the backend to evaluate the basket
    private suspend fun Basket.triggerBasketEvaluation(documentReference: DocumentReference) {
        // The request is sent 100 ms after the write; any failure of the call is only logged and
        // not retried.
        delay(0.1.toDuration(DurationUnit.SECONDS))
        try {
            context.backend.api.postBasketEvaluate(documentReference.id).unwrap()
        } catch (ex:Exception) {
            L.e("Could not trigger Basket evaluation", ex)
        }
    }

    private fun Basket.tryCreate(mergeWithOrder: Boolean) {
        // Don't create a document for a basket without items unless forced
        if (!mergeWithOrder && products.all { it.quantity == 0 })
            // An all-zero basket stays local unless mergeWithOrder forces creation, as
            // ensureDocument and mutateQuantity do.
            return

        // document() makes a new id locally without a network call.
        val documentReference = FirebaseUtils.consumerProfile(context).collection("Baskets").document()
        // Set before the coroutine starts, so later writeToFirestore calls see a document and
        // update it instead of creating a second one.
        basket = basket.copy(document = documentReference, userId = context.backend.cachedMe?.UserId)
        GlobalScope.launch(Dispatchers.IO) {
            // The whole basket object is written, not only changed fields.
            documentReference.set(basket).await()
            L.d("Firestore Basket created at ${documentReference.path}")
            // Reattaches listening without a completion; the query then finds this new OPEN
            // document and switches to its document listener.
            listenFirestore(context, consumerProfileManager, menu)

            triggerBasketEvaluation(documentReference)
        }
     }

    /**
     * Passing true makes tryCreate create the document even when no product has a quantity.
     */
    fun ensureDocument() {
        writeToFirestore(mapOf(), true)
    }

     /**
      * Surveys are looked up by the basket's menu and store pair.
      */
     val survey: Array<Question>? get() = Cache.surveys[basket.menuId to basket.storeId]

    /**
     * With global dates this is the first basket date; otherwise the date of the first product
     * line.
     */
    val singleDate: LocalDate? get() = if (hasGlobalDates) dates.firstOrNull() else products.firstOrNull()?.lDate

    /**
     * Only relevant when a single date is allowed; lines with quantity 0 never cause a conflict.
     */
    private fun hasConflictingDate(date:LocalDate): Boolean {
        if (!hasSingleDate) return false
        if (hasGlobalDates)
            return products.any { it.quantity > 0 } && !dates.contains(date)
        return products.any { it.quantity > 0 && it.lDate != date }
    }

    /**
     * Returns the existing line for this product, category, date and chosen extras, or creates and
     * appends one.
     */
    private fun findProduct(context: Context, date: LocalDate, categoryId: Long, product: Product): PreorderProduct {
        // Only optional groups, and within them only components with quantity or custom quantity
        // above zero, form part of a line's identity.
        val currentComponentGroups = product.componentGroups.orEmpty().filter { it.isOptional }.map { group ->
            PreorderProductComponentGroup(
                id = group.id,
                name = group.name,
                isOptional = group.isOptional,
                maxComponentQuantity = group.maxComponentQuantity,
                minGroupQuantity = group.minGroupQuantity,
                maxGroupQuantity = group.maxGroupQuantity,
                components = group.components.filter { it.quantity > 0 || it.customQuantity > 0 }.map { component ->
                    PreorderProductComponent(
                        id = component.id,
                        name = component.name,
                        price = component.getPrice(context, consumerProfileManager, preorder),
                        customQuantity = component.customQuantity,
                        quantity = component.quantity,
                    )
                }
            )
        }

        // Equal component groups are required, so the same product with different extras becomes a
        // separate line.
        var preorderProduct: PreorderProduct? = products.firstOrNull { it.id == product.id && it.categoryId == categoryId && it.lDate == (if (!hasGlobalDates) date else null) && (it.componentGroups.orEmpty() == currentComponentGroups) }
        if (preorderProduct == null) {
            // New lines take the next position id, which later lookups such as mutateQuantity rely
            // on.
            preorderProduct = PreorderProduct(
                id = product.id,
                categoryId = categoryId,
                name = product.name,
                price = product.getPrice(context, consumerProfileManager, preorder),
                date = if (hasGlobalDates) null else FirebaseUtils.toTimestamp(date),
                componentGroups = currentComponentGroups,
                preorderSettings = product.preorderSettings,
                positionId = positionId.getAndIncrement(),
            )
            products.add(preorderProduct)
            if (!hasGlobalDates)
                // Per-product dates keep the list sorted by the product ordering.
                products.sort()
            else if (!dates.contains(date))
                // Under global dates, adding for a date not yet present replaces all basket dates
                // with that one date.
                this.dates = listOf(date)
        }
        return preorderProduct
    }

    /**
     * Throws NoSuchElementException if no line has this position id. Passing true as
     * mergeWithOrder forces document creation even at zero.
     */
    fun mutateQuantity(product: PreorderProduct, delta: Int) {
        val p = products.first { it.positionId == product.positionId }
        p.quantity += delta
        basket = basket.copy(products = products.toList())
        writeToFirestore(mapOf("Products" to basket.products), true)
    }

    fun mutateDates(dates: List<LocalDate>) {
        // The in-memory list is sorted, and the Firestore write below uses the sorted list.
        this.dates = dates.sorted()
        basket = basket.copy(dates = dates.map { FirebaseUtils.toTimestamp(it) })

        writeToFirestore(mapOf("Dates" to this.dates.map { FirebaseUtils.toTimestamp(it) }))
    }

    /**
     * Checked selects the menu's first reusable packaging system; unchecked clears it.
     */
    fun mutateReusablePackagingSystemId(checked: Boolean) {
        val reusablePackagingSystemId = if (checked) menu.preorder?.ReusablePackagingSystems?.firstOrNull()?.Id else null
        basket = basket.copy(reusablePackagingSystemId = reusablePackagingSystemId)
        writeToFirestore(mapOf("ReusablePackagingSystemId" to reusablePackagingSystemId))
    }

    val deliveryOption get() = this.preorder.DeliveryOptions?.firstOrNull { it.Id == this.deliveryOptionId }

    /**
     * Writes only when at least one zero-quantity line was removed.
     */
    fun cleanItems() {
        if (products.removeAll { it.quantity == 0 })
            writeToFirestore(mapOf("Products" to products.toList()), true)
    }

    /**
     * Sums all lines of the product across categories and extras; undated lines count for every
     * date. Lines of 2 and 1 give 3.
     */
    fun getQuantity(date: LocalDate, product: Product) = products.filter { it.id == product.id && (it.lDate == null || it.lDate == date) }.sumOf { it.quantity }

    /**
     * May add a new line via findProduct even when the change is then rejected.
     */
    fun updateQuantity(context: Context, date: LocalDate, categoryId: Long, product: Product, delta: Int, onUpdated: (() -> Unit)?) {
        val preorderProduct = findProduct(context, date, categoryId, product)

        val quantity = preorderProduct.quantity + delta
        // Allowed range is 0 to MaxQuantity. Example: MaxQuantity 5, current 5, delta 1 gives 6,
        // so a toast shows and nothing changes; below zero is ignored silently.
        if (quantity < 0 || quantity > preorder.MaxQuantity) {
            if (quantity > preorder.MaxQuantity)
                Toast.makeText(context, context.getString(R.string.basket_max_s_d, product.name, preorder.MaxQuantity), Toast.LENGTH_LONG).show()
            return
        }

        preorderProduct.quantity = quantity
        bus.post(BasketChangeEvent())
        if (delta > 0)
            Toast.makeText(context, R.string.basket_added, Toast.LENGTH_SHORT).show()

        // Resets each component's custom quantity on the menu product to its default quantity for
        // the next selection.
        product.allComponents?.forEach { it.customQuantity = it.quantity }

        val productsList = this.products.toList()
        val datesList = this.dates.map { FirebaseUtils.toTimestamp(it) }
        basket = basket.copy(products = productsList, dates = datesList)
        val map = mutableMapOf<String, Any?>("Products" to productsList)
        if (hasGlobalDates) map["Dates"] = datesList

        // True only if any line has a positive quantity; otherwise a basket without a document is
        // not created.
        val mergeWithOrder = productsList.any { it.quantity > 0 }
        writeToFirestore(map, mergeWithOrder)
        onUpdated?.invoke()
    }

    /**
     * Writes only when the value actually changes.
     */
    var slot: Timestamp?
        get() = basket.slot
        set(value) {
            if (basket.slot == value) return
            basket = basket.copy(slot = value)
            writeToFirestore(mapOf("Slot" to value))
         }

    /**
     * Keeps one context per type: an existing entry of that type is dropped and the new one
     * appended.
     */
    fun updatePreorderContext(type: Int, inputJson: String) {
        val preorderContexts = basket.preorderContexts.orEmpty().filter { it.type != type } + PreorderContext(type = type, value = inputJson)
        basket = basket.copy(preorderContexts = preorderContexts)
        writeToFirestore(mapOf("PreorderContexts" to basket.preorderContexts))
    }

    /**
     * The slot and dates are set on the passed basket; each setter writes its own field.
     */
    fun setSlotAndDate(context: Context, basket: Basket, date: LocalDate, slot: Timestamp) {
        clearWhenNeeded(context, basket, date) {
            basket.slot = slot
            basket.mutateDates(listOf(date))
            // Writes the products so that an emptied list after choosing Clear reaches Firestore
            // too.
            writeToFirestore(mapOf("Products" to this.products.toList()))
        }
    }

    /**
     * Writes only when the stock flag actually changes.
     */
    fun updateHasStock(newValue: Boolean) {
        if (basket.hasStock == newValue) return
        basket = basket.copy(hasStock = newValue)
        writeToFirestore(mapOf("HasStock" to basket.hasStock))
    }
}
