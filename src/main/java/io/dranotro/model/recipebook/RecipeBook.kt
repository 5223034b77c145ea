/*
 * The whole recipe book: its categories, whether rows name their category, and where pictures are
 * shown.
 */
package io.dranotro.model.recipebook

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeBook(
    val categoryView: Boolean,
    val showPicturesInAdapter: Boolean,
    val showPicturesInDetails: Boolean,
    val categories: List<Category>
)
