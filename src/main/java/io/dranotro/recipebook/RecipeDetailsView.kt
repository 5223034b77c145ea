/*
 * Shows a recipe's header fields and an ingredient table whose amounts scale with a chosen portion
 * count, all inside a scroll view. The constructor fills the name, description, preparation time
 * and difficulty. setRecipe adds one table row per ingredient and stores a closure that rewrites
 * that row's amount. updateAmount then records the count, rewires the minus and plus buttons, and
 * runs every stored closure. The portion buttons have no listeners until setRecipe has called
 * updateAmount.
 */
package io.dranotro.recipebook

import android.content.Context
import android.view.LayoutInflater
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.dranotro.android.R
import com.dranotro.android.databinding.RecipeDetailsBinding
import com.dranotro.android.databinding.RecipeIngredientsRowBinding
import io.dranotro.model.recipebook.Recipe
import io.dranotro.model.recipebook.RecipeDetails

class RecipeDetailsView(context: Context, recipe: Recipe) : NestedScrollView(context) {
	private val layoutInflater = LayoutInflater.from(context)
	private val binding  = RecipeDetailsBinding.inflate(layoutInflater, this)
	/**
	 * Each entry rewrites one row's amount text for a given portion count. setRecipe fills the
	 * list and updateAmount runs it.
	 */
	private val ingredients = mutableListOf<(Int) -> Unit>()

	private var portions = 0

	init {
		binding.name.text = recipe.name
		binding.description.text = recipe.description
		binding.preparationTime.text = context.getString(R.string.recipe_preparation_time_minutes, recipe.preparationTime)
		// Difficulty 1 and 3 have their own labels. Any other value, including 2 or an
		// out-of-range number, shows the middle label.
		binding.difficulty.setText(
			when (recipe.difficulty) {
				1 -> R.string.recipe_difficulty_1
				3 -> R.string.recipe_difficulty_3
				else -> R.string.recipe_difficulty_2
			}
		)
	}

	fun setRecipe(recipeDetails: RecipeDetails) {
		binding.ingredients.isVisible = true
		for ((i, ingredient) in recipeDetails.ingredients.withIndex()) {
			val ingredientBinding = RecipeIngredientsRowBinding.inflate(layoutInflater, binding.ingredientsTable, false)
			// Odd indices (the second row, the fourth row, and so on) get the alternate
			// background, so the rows are striped.
			if (i % 2 == 1) {
				ingredientBinding.root.setBackgroundResource(R.color.bg_row_alternate)
			}
			ingredientBinding.recipeIngredientsRowName.text = ingredient.name
			ingredients += { portions ->
				ingredientBinding.recipeIngredientsRowAmount.text = if (ingredient.amount != null && ingredient.amount > 0) {
					// The amount scales linearly. For example, 200 for a 4-portion recipe shown at
					// 2 portions gives 200 * 2 / 4 = 100.
					var amount = beautifyDecimal(ingredient.amount * portions / recipeDetails.portions)
					if (!ingredient.unit.isNullOrEmpty()) amount = resources.getString(R.string.space_s, amount, ingredient.unit)
					amount
				} else {
					// Without a positive amount, only the unit text is shown.
					ingredient.unit
				}
			}
			binding.ingredientsTable.addView(ingredientBinding.root)
		}
		// The count starts at the recipe's own portion count, so the first display shows the
		// amounts unscaled.
		updateAmount(recipeDetails.portions)
	}

	private fun updateAmount(portions: Int) {
		this.portions = portions
		// Portions stay within 1 to 100. The listeners are set again on each call and read
		// this.portions when clicked.
		binding.ingredientsPortionsDecrement.isEnabled = this.portions > 1
		binding.ingredientsPortionsDecrement.setOnClickListener { updateAmount(this.portions - 1) }
		binding.ingredientsPortionsIncrement.isEnabled = this.portions < 100
		binding.ingredientsPortionsIncrement.setOnClickListener { updateAmount(this.portions + 1) }
		binding.ingredientsPortions.text = HtmlCompat.fromHtml(resources.getQuantityString(R.plurals.portions, this.portions, this.portions), HtmlCompat.FROM_HTML_MODE_LEGACY)
		for (fn in ingredients) fn(this.portions)
	}
}
