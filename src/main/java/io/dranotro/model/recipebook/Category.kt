package io.dranotro.model.recipebook

import com.squareup.moshi.Json

/** A chapter of the recipe book. */
data class Category(
    @Json(name = "Name") val name: String?,
    @Json(name = "Recipes") val recipes: List<Recipe>,
)
