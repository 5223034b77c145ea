package io.dranotro.model.recipebook

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/** A recipe of the book; its ingredients and steps are loaded as RecipeDetails. */
@Parcelize
data class Recipe(
    @Json(name = "Id") val id: Long,
    @Json(name = "Name") val name: String?,
    @Json(name = "Description") val description: String?,
    @Json(name = "PreparationTime") val preparationTime: Int,
    @Json(name = "Difficulty") val difficulty: Int,
) : Parcelable
