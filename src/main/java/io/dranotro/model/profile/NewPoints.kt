/*
 * The number of points just added, as a one-field JSON object.
 */
package io.dranotro.model.profile

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewPoints(
    val newPoints: Int
)
