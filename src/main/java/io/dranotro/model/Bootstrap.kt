/*
 * Moshi-parsed startup payload pairing a timestamp with master data and tags.
 */
package io.dranotro.model

import com.dranotro.android.utils.backend.content.Tag
import com.squareup.moshi.JsonClass
import io.dranotro.model.master.Master

@JsonClass(generateAdapter = true)
data class Bootstrap(
    val timestamp: Long,
    val master: Master,
    val tags: List<Tag>
)
