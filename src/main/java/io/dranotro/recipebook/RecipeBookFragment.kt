/*
 * A RowsFragment that lists the recipe book. loadRows fetches the book and builds one row per
 * recipe. It keeps the recipes by id, so onRowClick can hand the tapped recipe to RecipeFragment
 * as a Parcelable.
 */
package io.dranotro.recipebook

import android.content.Context
import android.os.Bundle
import com.dranotro.android.R
import com.dranotro.android.stores.RowsFragment
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.common.openFragment
import io.dranotro.model.recipebook.Recipe

/** The recipe book: its recipes, each under its category when the book shows categories; a tap opens the recipe. */
class RecipeBookFragment : RowsFragment() {
    override val emptyText = R.string.recipe_book_empty
    /**
     * Refilled on each loadRows; if two recipes share an id, associateBy keeps the last one.
     */
    private var recipes = emptyMap<Long, Recipe>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.onboarding_recipe_book_title)
    }

    override fun getDrawerItemId() = R.id.drawer_item_recipes

    override suspend fun loadRows(context: Context): List<Row> {
        val book = context.backend.api.getRecipeBook().unwrap()
        recipes = book.categories.flatMap { it.recipes }.associateBy { it.id }
        // Rows follow the book's category order. The third Row value is the category name when
        // categoryView is set, and the recipe's description otherwise.
        return book.categories.flatMap { category ->
            category.recipes.map { Row(it.id, it.name, if (book.categoryView) category.name else it.description) }
        }
    }

    override fun onRowClick(row: Row) {
        requireActivity().openFragment(RecipeFragment::class) { putParcelable("com.dranotro.android.RECIPE", recipes[row.id]) }
    }
}
