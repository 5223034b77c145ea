/*
 * Shows a recipe's steps as a scrolling column. setSteps rebuilds the column from scratch, adding
 * three views for each step in order: picture, bold subject and text.
 */
package io.dranotro.recipebook

import android.content.Context
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.dranotro.android.R
import io.dranotro.common.dipToPx
import io.dranotro.common.loadUrl
import io.dranotro.model.recipebook.RecipeDetails

/** The steps of a recipe, one under the other: picture, subject and text. */
class RecipeStepsView(context: Context) : NestedScrollView(context) {
	/**
	 * A NestedScrollView takes only one child, so every step view goes into this vertical layout.
	 */
	private val steps = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

	init {
		addView(steps)
	}

	fun setSteps(list: List<RecipeDetails.Step>) {
		// Clearing first keeps repeated calls from stacking old steps under new ones.
		steps.removeAllViews()
		val padding = context.dipToPx(16f)
		for (step in list) {
			steps.addView(ImageView(context).apply {
				adjustViewBounds = true
				// An empty URL hides the picture, and a subject that is null or empty hides its
				// line below.
				isVisible = step.pictureUrl.isNotEmpty()
				loadUrl(step.pictureUrl, R.drawable.bg_header_fallback_news)
			})
			steps.addView(TextView(context).apply {
				text = step.subject
				isVisible = !step.subject.isNullOrEmpty()
				setTypeface(typeface, Typeface.BOLD)
				setPadding(padding, padding, padding, 0)
			})
			steps.addView(TextView(context).apply {
				text = step.text
				// The subject has no bottom padding, so the text's half padding on top keeps the
				// subject and text close together.
				setPadding(padding, padding / 2, padding, padding)
			})
		}
	}
}
