/*
 * Exercises the Firestore layer through the Firestore and Auth instances of the Robolectric run.
 * Each test writes documents through FirebaseUtils.localized or consumerProfile without awaiting
 * them. It then checks what ContentSubscriber, MenuRepository.menuFlow,
 * StoresRepository.homeStores and ConsumerProfileManager make of those documents. idle() or
 * waitFor lets the resulting snapshots arrive before each assertion. Listeners collect every
 * emission into a list and the assertions mostly read the latest entry, so each step checks the
 * state left by all earlier writes. Firestore and Auth are shared by every test, which is why
 * reset tears both down after each one.
 */
package io.dranotro.firebase

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.idle
import com.dranotro.android.waitFor
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import io.dranotro.model.content.TagContentItemIds
import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.repositories.ConsumerProfileRepository
import io.dranotro.repositories.FlowResult
import io.dranotro.repositories.MenuRepository
import io.dranotro.repositories.MenuRepository.HomeMenuResult
import io.dranotro.repositories.StoresRepository
import java.time.LocalDate
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@OptIn(DelicateCoroutinesApi::class)
class FirestoreLayerTest {
    /**
     * A getter rather than a stored value, so each use reads the application context of the test
     * that is running.
     */
    private val context get() = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The collection root that the content, menu and store documents below are written under; like
     * context, it is read afresh on each use.
     */
    private val localized get() = FirebaseUtils.localized(context)

    @After
    fun reset() {
        // Terminating makes this Firestore instance unusable, so the next test's getInstance gets
        // a new one with none of this test's listeners or documents; signing out keeps this test's
        // user out of the next test.
        FirebaseFirestore.getInstance().terminate()
        FirebaseAuth.getInstance().signOut()
    }

    /**
     * Builds a content item map that is visible unless hidden is set, with a title derived from
     * the id: item(2) gives ContentId 2, Title "News 2" and IsHidden false.
     */
    private fun item(id: Long, hidden: Boolean = false) = mapOf("ContentId" to id, "Title" to "News $id", "IsHidden" to hidden)

    /**
     * The subscriber asks for homenews from Store(7) first and Global second, and the slider
     * document carries another filter. At first only the global document exists, so its one
     * visible item 2 is delivered and hidden item 1 is dropped. A global edit then delivers 4 and
     * 5, and a store document takes precedence with 6. Once the store document is gone and the
     * global one holds only a hidden item, neither type has visible content and null is delivered.
     */
    @Test
    fun contentSubscriberDeliversVisibleContentOfTheFirstTypeThatHasSome() {
        val global = localized.collection("GlobalTagContentItemIds").document("news")
        global.set(mapOf("FunctionFilters" to listOf("homenews"), "ContentItems" to listOf(item(1, hidden = true), item(2))))
        localized.collection("GlobalTagContentItemIds").document("slider")
            .set(mapOf("FunctionFilters" to listOf("homeslider"), "ContentItems" to listOf(item(3))))
        val updates = mutableListOf<TagContentItemIds?>()
        // MainScope dispatches on the main thread, so every update is appended there and read
        // after the main looper is drained.
        val subscriber = ContentSubscriber(context, "homenews", ContentSubscriber.Type.Store(7), ContentSubscriber.Type.Global,
            coroutineScope = MainScope()) { updates += it }
        idle()
        assertEquals(listOf(2L), updates.last()!!.contentItems.map { it.ContentId })

        global.update(mapOf("ContentItems" to listOf(item(4), item(5))))
        idle()
        assertEquals(listOf(4L, 5L), updates.last()!!.contentItems.map { it.ContentId })

        val store = localized.collection("Stores/7/TagContentItemIds").document("news")
        store.set(mapOf("FunctionFilters" to listOf("homenews"), "ContentItems" to listOf(item(6))))
        idle()
        assertEquals(listOf(6L), updates.last()!!.contentItems.map { it.ContentId })

        store.delete()
        global.update(mapOf("ContentItems" to listOf(item(8, hidden = true))))
        idle()
        assertNull(updates.last())
        subscriber.dispose()
    }

    /**
     * Menu 5 lists categories 2, 1 and 4, and the tree follows that order: Mains, then Soups.
     * Hidden category 4 is dropped, and category 3 is nested under Soups through Soups' own
     * CategoryIds.
     */
    @Test
    fun menuFlowBuildsTheCategoryTreeOfACategoryMenu() {
        val menu = localized.collection("Menus").document("5")
        menu.set(mapOf("Name" to "Lunch", "Type" to 3, "CategoryIds" to listOf(2, 1, 4), "MenuCardId" to 9, "StoreId" to 7))
        menu.collection("Categories").document("a").set(mapOf("Id" to 1, "Name" to "Soups", "CategoryIds" to listOf(3)))
        menu.collection("Categories").document("b").set(mapOf("Id" to 2, "Name" to "Mains"))
        menu.collection("Categories").document("c").set(mapOf("Id" to 3, "Name" to "Cold soups"))
        menu.collection("Categories").document("d").set(mapOf("Id" to 4, "Name" to "Staff", "IsHidden" to true))
        val results = mutableListOf<HomeMenuResult>()
        val repository = MenuRepository(context)
        val job = MainScope().launch {
            repository.menuFlow(5, LocalDate.of(2026, 3, 2)).collect { results += it }
        }

        // The flow may emit other results first; the test waits for the first SingleMenu.
        val lunch = waitFor { results.filterIsInstance<HomeMenuResult.SingleMenu>().firstOrNull() }.menu
        assertEquals("Lunch", lunch.name)
        val categories = lunch.days.single().categories
        assertEquals(listOf("Mains", "Soups"), categories.map { it.name })
        assertEquals(listOf("Cold soups"), categories[1].categories.map { it.name })

        // a changed menu document: its categories, then its day documents, reach the flow once, with the new menu only
        fun names() = results.map { (it as HomeMenuResult.SingleMenu).menu.name }
        // Waits until the most recent emission carries the given name; earlier emissions with
        // other names don't end the wait.
        fun shown(name: String) = waitFor { names().lastOrNull()?.takeIf { it == name } }
        menu.update(mapOf("Name" to "Supper"))
        shown("Supper")
        // Cleared so that the next assertion sees only what the category edit caused: exactly one
        // emission, still named Supper.
        results.clear()
        menu.collection("Categories").document("b").update(mapOf("Name" to "Grill"))
        idle()
        assertEquals(listOf("Supper"), names())
        val week = menu.collection("Years").document("2026").collection("Weeks").document("10")
        // With the new Type and HasDayDocs set, the menu is read together with day documents under
        // the week document; the name stays Supper.
        menu.update(mapOf("Type" to 0, "HasDayDocs" to true))
        shown("Supper")
        menu.update(mapOf("Name" to "Dinner"))
        shown("Dinner")
        results.clear()
        // The empty day document arrives after the list was cleared, and exactly one emission with
        // the menu document's name is expected.
        week.collection("Days").document("1").set(mapOf("Categories" to emptyList<Any>()))
        idle()
        assertEquals(listOf("Dinner"), names())
        // once the week's own menu is there, the menu document no longer overrides it
        week.set(mapOf("Name" to "Week 10", "MenuCardId" to 9, "StoreId" to 7))
        shown("Week 10")
        menu.update(mapOf("Name" to "Brunch"))
        idle()
        assertEquals("Week 10", names().last())
        // Cancelling stops the first collector, so only the second flow's results fill the cleared
        // list.
        job.cancel()

        results.clear()
        MainScope().launch { repository.menuFlow(6, LocalDate.of(2026, 3, 2)).collect { results += it } }
        // No document exists for menu 6, so the first emission is MenuNotFound.
        assertEquals(HomeMenuResult.MenuNotFound, waitFor { results.firstOrNull() })
    }

    /**
     * Store 3 is left out: its UnlockMode differs from that of stores 1 and 4, and its id isn't in
     * the set passed in. Store 2 has the same UnlockMode but is kept because 2 is in the set, and
     * id 5 matches no store. The kept stores lie 1, 2 and 3 degrees from 0,0, which matches the
     * expected order 2, 4, 1, and all of them must report isUnlocked.
     */
    @Test
    fun homeStoresAreTheOpenAndUnlockedStoresNearestFirst() {
        val stores = localized.collection("Stores")
        stores.document("1").set(mapOf("StoreId" to 1, "UnlockMode" to 0, "Latitude" to 3.0, "Longitude" to 0.0))
        stores.document("2").set(mapOf("StoreId" to 2, "UnlockMode" to 1, "Latitude" to 1.0, "Longitude" to 0.0))
        stores.document("3").set(mapOf("StoreId" to 3, "UnlockMode" to 1, "Latitude" to 0.5, "Longitude" to 0.0))
        stores.document("4").set(mapOf("StoreId" to 4, "UnlockMode" to 0, "Latitude" to 0.0, "Longitude" to 2.0))
        var result: FlowResult<List<io.dranotro.model.StoreResponse>>? = null
        // homeStores suspends, so it runs in GlobalScope and the test waits until result is set.
        GlobalScope.launch { result = StoresRepository(context).homeStores(setOf(2L, 5L)) }

        val homeStores = (waitFor { result } as FlowResult.Success).content
        assertEquals(listOf(2L, 4L, 1L), homeStores.map { it.storeId })
        assertTrue(homeStores.all { it.isUnlocked })
    }

    /**
     * manager.current follows the profile document of the signed-in user. The first user's
     * document fills it, and signing in as bob, who has no document, clears it. Signing in as ann
     * again brings back her last state with the empty token, and signing out clears it.
     */
    @Test
    fun consumerProfileFollowsTheSignedInUsersDocument() {
        val manager = ConsumerProfileManager(context)
        val repository = ConsumerProfileRepository(manager)
        FirebaseAuth.getInstance().signInWithCustomToken("ann")
        // Lets the sign-in complete before the profile document is fetched and written.
        idle()
        val profile = FirebaseUtils.consumerProfile(context)
        profile.set(mapOf(
            "Cards" to listOf(mapOf("Token" to "card-1")),
            "Balances" to listOf(mapOf("Balance" to mapOf("Amount" to 250, "CurrencyCode" to "EUR")))
        ))
        idle()
        assertEquals("card-1", manager.current.value!!.cards!!.single().token)
        runBlocking {
            // Both repository values are flows, and first() takes their current value.
            assertTrue(repository.hasLinkedCard.first())
            assertEquals(LocalizablePrice(250, "EUR"), repository.balance.first())
        }

        // A card with an empty token no longer counts as linked, though the card entry remains, as
        // the later check of its empty token shows.
        profile.update(mapOf("Cards" to listOf(mapOf("Token" to ""))))
        idle()
        assertFalse(runBlocking { repository.hasLinkedCard.first() })

        FirebaseAuth.getInstance().signInWithCustomToken("bob")
        idle()
        assertNull(manager.current.value)
        FirebaseAuth.getInstance().signInWithCustomToken("ann")
        idle()
        assertEquals("", manager.current.value!!.cards!!.single().token)
        FirebaseAuth.getInstance().signOut()
        idle()
        assertNull(manager.current.value)
    }
}
