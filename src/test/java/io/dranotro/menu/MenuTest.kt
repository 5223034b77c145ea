/*
 * Runs the menu screens against a backend seeded from JSON. openMenu logs in with no regular
 * haunt, picks the menu from the drawer's dialog and opens its one category. From that product
 * list the tests go on to the product's details, its rating, a rating picture and the allergen
 * filter. row and menuList are shared with the preorder tests. Nothing lays the views out as a
 * real screen would, so row sizes and lays out a list itself before reading a row.
 */
package io.dranotro.menu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.R
import com.dranotro.android.SplashActivity
import com.dranotro.android.StandIns
import com.dranotro.android.waitFor
import com.google.android.material.navigation.NavigationView
import io.dranotro.common.Notifications
import io.dranotro.common.RegularHaunt
import io.dranotro.common.backend
import io.dranotro.common.preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A canteen menu of today: category rows (1) that open their products, details (64), allergens (256), rating (8192). */
const val MENU_SEED = """{"Accounts": [{"Username": "ann@example.org", "Password": "secret12"}], "Firestore": {"Languages/en/Menus/7": {
  "Name": "Canteen West", "MenuCardId": 7, "StoreId": 5, "DisplayOptions": 8513, "Days": [{"Date": {"DaysFromToday": 0}, "Categories": [
    {"Id": 1, "Name": "Mains", "Products": [{"Id": 11, "Name": "Lentil stew", "Description": "With bread", "Allergens": [0],
      "Prices": [{"Label": "Students", "Price": {"Amount": 350, "CurrencyCode": "EUR"}}]}]}]}]}}}"""

/** The row at [position] of a list, laid out as on a screen. */
fun RecyclerView.row(position: Int): View {
    // An exact 480 by 4000 pixel size is used for the rows; without measure and layout the list
    // binds no view holders, and the lookup below finds none.
    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 480, 4000)
    // The !! fails the test when the position lies outside the laid-out rows.
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The list of the menu screen shown, once it has [count] rows. */
fun SplashActivity.menuList(count: Int) = waitFor {
    ((currentFragment as? MenuFragment)?.view?.findViewById<ViewGroup>(R.id.menu_content)?.getChildAt(0) as RecyclerView?)
        ?.takeIf { it.adapter?.itemCount == count }
}

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @get:Rule
    val backend = StandIns()

    /** Ann, logged in and with no regular haunt yet, opens the drawer's menu and picks the menu: its categories show. */
    private fun openMenu(seed: String = MENU_SEED, block: (SplashActivity, RecyclerView) -> Unit) {
        // The seed comes before the login, because the account used comes from the seed's
        // Accounts.
        backend.server.seed(seed)
        context.preferences.edit().putBoolean(Notifications.ONBOARDED, true).commit()
        context.backend.performLogin("ann@example.org", "secret12", null)
        // With no regular haunt, the app asks which menu to show, and that dialog's first entry,
        // menu 7, is picked below.
        RegularHaunt.resetBlocking(context)
        ActivityScenario.launch(SplashActivity::class.java).onActivity { activity ->
            activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.drawer_item_menu, 0)
            waitFor { ShadowDialog.getLatestDialog() as AlertDialog? }.listView.performItemClick(null, 0, 0)
            val categories = activity.menuList(1)
            assertEquals("Mains", categories.row(0).findViewById<TextView>(R.id.category_name).text)
            categories.row(0).performClick()
            waitFor { activity.currentFragment as? MenuCategoryFragment }
            // The category's product list also has one row, Lentil stew.
            block(activity, activity.menuList(1))
        }
    }

    private fun openDetails(activity: SplashActivity, products: RecyclerView): MenuDetailsView {
        assertEquals("Lentil stew", products.row(0).findViewById<TextView>(R.id.name).text)
        products.row(0).performClick()
        // The details view is the first child of the product screen's menu_content.
        return waitFor { (activity.currentFragment as? MenuProductFragment)?.view?.findViewById<ViewGroup>(R.id.menu_content)?.getChildAt(0) as MenuDetailsView? }
    }

    /**
     * The product's description is shown, and its allergen 0 appears as Gluten, framed by
     * allergens_frame, in child 1 of the allergens group.
     */
    @Test
    fun theDrawersMenuOpensACategoryAndAProductsDetails() = openMenu { activity, products ->
        val details = openDetails(activity, products)
        assertEquals("With bread", details.findViewById<TextView>(R.id.description).text)
        val allergens = details.findViewById<ViewGroup>(R.id.allergens)
        assertEquals(context.getString(R.string.allergens_frame, "Gluten"), allergens.getChildAt(1).findViewById<TextView>(R.id.name).text)
    }

    /**
     * The send button stays disabled until a rating is set. After sending, the backend holds one
     * rating with card 7, product 11 and 4.0 stars, and the button is disabled again.
     */
    @Test
    fun aRatingOfTodaysProductIsSentOnceAndKept() = openMenu { activity, products ->
        val details = openDetails(activity, products)
        val send = details.findViewById<View>(R.id.rating_send)
        assertTrue(!send.isEnabled)
        details.findViewById<RatingBar>(R.id.rating_bar).rating = 4f
        send.performClick()
        assertEquals(context.getString(R.string.menu_product_rating_sent), waitFor { ShadowToast.getTextOfLatestToast() })
        @Suppress("UNCHECKED_CAST")
        val rating = backend.server.received["ratings"]!!.single() as Map<String, Any?>
        assertEquals(listOf(7L, 11L, 4.0), listOf(rating["MenuCardId"], (rating["ProductId"] as Number).toLong(), rating["RatedStars"]))
        assertTrue(!send.isEnabled)
    }

    /**
     * 24897 is 8513 plus 16384, so this menu keeps every flag of MENU_SEED and sets one more.
     */
    @Test
    fun aRatingsPictureIsPickedUploadedAndSent() = openMenu(MENU_SEED.replace("8513", "24897")) { activity, products ->
        val details = openDetails(activity, products)
        val pictures = details.findViewById<ViewGroup>(R.id.rating_pictures)
        pictures.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The content doesn't matter; the file only has to exist where the returned URI points.
        val file = File(context.cacheDir, "stew.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor { pictures.childCount.takeIf { it == 1 } }
        val send = details.findViewById<View>(R.id.rating_send)
        assertTrue(send.isEnabled)
        send.performClick()
        // Waits for the rating request; its Pictures list must name the file of the single image
        // upload.
        waitFor { backend.server.received["ratings"] }
        val image = backend.server.received["images"]!!.single() as Map<*, *>
        assertEquals(listOf(image["Filename"]), (backend.server.received["ratings"]!!.single() as Map<*, *>)["Pictures"])
    }

    @Test
    fun theFilterMarksProductsWithAnAvoidedAllergen() = openMenu { activity, products ->
        assertEquals(View.GONE, products.row(0).findViewById<View>(R.id.overlay).visibility)
        shadowOf(activity).clickMenuItem(R.id.menu_filter)
        // Waits until the allergen list has been filled with more than one entry.
        val dialog = waitFor { (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.listView.count > 1 } }
        dialog.listView.performItemClick(null, 0, 0) // Gluten
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(View.VISIBLE, activity.menuList(1).row(0).findViewById<View>(R.id.overlay).visibility)
        // The choice is also stored: Filter read back from preferences avoids allergen 0.
        assertEquals(setOf(0), Filter.fromPreferences(context).allergens)
    }
}
