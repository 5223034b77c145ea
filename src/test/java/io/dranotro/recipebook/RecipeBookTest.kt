/*
 * Runs the recipe book against StandInBackend seeded with CategoryView on and two recipes. With
 * onboarding marked done, SplashActivity starts and the drawer's recipes entry shows
 * RecipeBookFragment. Its ListView rows give each recipe's name as title and its category as
 * subtitle, in seeded order. Tapping the first row opens RecipeFragment, whose ingredients table
 * has one row per ingredient.
 */
package io.dranotro.recipebook

import android.content.Context
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.R
import com.dranotro.android.SplashActivity
import com.dranotro.android.waitFor
import com.google.android.material.navigation.NavigationView
import io.dranotro.api.StandInBackend
import io.dranotro.common.Notifications
import io.dranotro.common.preferences
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecipeBookTest {
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @get:Rule
    val backend = StandInBackend { context }

    @Test
    fun theDrawersBookListsTheRecipesByCategoryAndOpensOne() {
        backend.server.seed(
            """{"RecipeBook": {"CategoryView": true}, "Recipes": [
              {"Id": 3, "Category": "Soups", "Name": "Lentil soup", "PreparationTime": 30, "Difficulty": 1, "Portions": 4, "HasPdf": false,
               "Ingredients": [{"Name": "Lentils", "Amount": 250, "Unit": "g"}, {"Name": "Onion", "Amount": 1}], "Steps": []},
              {"Id": 4, "Category": "Desserts", "Name": "Apple pie", "PreparationTime": 60, "Difficulty": 2, "Portions": 8, "HasPdf": false, "Ingredients": [], "Steps": []}
            ]}"""
        )
        // commit() writes the flag at once, before the activity starts and reads it.
        context.preferences.edit().putBoolean(Notifications.ONBOARDED, true).commit()
        ActivityScenario.launch(SplashActivity::class.java).onActivity { activity ->
            activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.drawer_item_recipes, 0)
            // Each waitFor gets a lookup that yields null until the view is ready, and the test
            // goes on with the result as non-null. Here the list is the first child of the
            // fragment's root view.
            val list = waitFor { ((activity.currentFragment as RecipeBookFragment).view as ViewGroup?)?.getChildAt(0) as ListView? }
            // Rows are read only once both seeded recipes are in the adapter.
            val rows = waitFor { list.adapter?.takeIf { it.count == 2 } }
            @Suppress("UNCHECKED_CAST")
            assertEquals(listOf("Lentil soup" to "Soups", "Apple pie" to "Desserts"), List(2) { (rows.getItem(it) as Map<String, String>).let { row -> row["title"] to row["subtitle"] } })

            list.performItemClick(null, 0, 0)
            val recipe = waitFor { activity.currentFragment as? RecipeFragment }
            // Two rows match the two seeded ingredients, Lentils and Onion, the second having no
            // Unit.
            val names = waitFor { recipe.view?.findViewById<ViewGroup>(R.id.ingredients_table)?.takeIf { it.childCount == 2 } }
            assertEquals("Lentils", names.getChildAt(0).findViewById<TextView>(R.id.recipe_ingredients_row_name).text)
        }
    }
}
