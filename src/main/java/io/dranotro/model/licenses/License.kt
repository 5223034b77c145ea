package io.dranotro.model.licenses

/** A third-party licence, read from res/raw/licenses. */
data class License(
    val name: String,
    val url: String?,
)
