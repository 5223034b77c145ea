package io.dranotro.recipebook

import com.squareup.moshi.Json

/**
 * Asks the backend to mail the recipe's PDF to [email].
 */
data class RecipeRequest(
    @Json(name = "Email") val email: String,
    @Json(name = "Language") val language: String,
    @Json(name = "Recipe") val recipe: Long,
)
