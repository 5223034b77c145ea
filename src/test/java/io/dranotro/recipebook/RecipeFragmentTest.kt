/*
 * Opens RecipeFragment for a seeded recipe that has a PDF. It marks the recipe favourite from the
 * toolbar, then sends it by email through a dialog. An address that fails validation shows a toast
 * and keeps the dialog open. A valid one closes it, shows a success toast, and leaves one
 * sentRecipes entry on the server with the email, the language and the recipe id.
 */
package io.dranotro.recipebook

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.dranotro.android.R
import com.dranotro.android.StandIns
import com.dranotro.android.idle
import com.dranotro.android.launchHome
import com.dranotro.android.waitFor
import io.dranotro.common.openFragment
import io.dranotro.model.recipebook.Recipe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RecipeFragmentTest {
    @get:Rule
    val standIns = StandIns()

    @Test
    fun aRecipeIsMarkedFavouriteAndSentToAValidAddress() {
        standIns.server.seed("""{"Recipes": [{"Id": 3, "Category": "Soups", "Name": "Lentil soup", "PreparationTime": 30, "Difficulty": 1,
            "Portions": 4, "HasPdf": true, "Ingredients": [], "Steps": []}]}""")
        launchHome { activity ->
            activity.openFragment(RecipeFragment::class) { putParcelable("com.dranotro.android.RECIPE", Recipe(3, "Lentil soup", null, 30, 1)) }
            val menu = activity.findViewById<Toolbar>(R.id.main_toolbar).menu
            // the send entry comes with the loaded details, as the recipe has a PDF
            waitFor { menu.findItem(R.id.menu_send) }

            shadowOf(activity).clickMenuItem(R.id.menu_favorite)
            // Idling lets the favourite change finish before the stored flag and the menu title
            // are checked.
            idle()
            assertTrue(RecipeUtils.isFavorite(activity, 3))
            assertEquals(activity.getString(R.string.favorite_on), menu.findItem(R.id.menu_favorite).title)

            shadowOf(activity).clickMenuItem(R.id.menu_send)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            val input = dialog.findViewById<EditText>(R.id.input)!!
            // This text is rejected as an email address.
            input.setText("ann at example")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertEquals(activity.getString(R.string.enter_valid_email), ShadowToast.getTextOfLatestToast())
            assertTrue(dialog.isShowing)
            input.setText("ann@example.org")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertFalse(dialog.isShowing)
            // The success toast comes after the send, so the wait skips the validation toast still
            // shown from before.
            assertEquals(activity.getString(R.string.sent_successfully), waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it != activity.getString(R.string.enter_valid_email) } })
            // The recorded body holds the recipe id as the Double 3.0, next to the typed email and
            // the language.
            assertEquals(listOf(mapOf("Email" to "ann@example.org", "Language" to "en", "Recipe" to 3.0)), standIns.server.received["sentRecipes"])
        }
    }
}
