/*
 * Ingredient is read by its capitalised JSON names, while Step uses its generated adapter's field
 * names.
 */
package io.dranotro.model.recipebook

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Ingredients for the given number of portions, and the steps. */
@JsonClass(generateAdapter = true)
data class RecipeDetails(
    val portions: Int,
    val ingredients: List<Ingredient>,
    val steps: List<Step>,
    val hasPdf: Boolean
) {
    /**
     * Every field may be null; amounts are for the portions given above.
     */
    data class Ingredient(
        @Json(name = "Name") val name: String?,
        @Json(name = "Amount") val amount: Double?,
        @Json(name = "Unit") val unit: String?,
    )

    /**
     * pictureUrl cannot be null, and RecipeStepsView hides the picture when it is empty.
     */
    @JsonClass(generateAdapter = true)
    data class Step(
        val id: Long,
        val subject: String?,
        val text: String,
        val pictureUrl: String
    )
}
