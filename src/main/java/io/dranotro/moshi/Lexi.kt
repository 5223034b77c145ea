package io.dranotro.moshi

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * The app's one Moshi instance. The hand-written XxxJsonAdapter classes are found by name through
 * @JsonClass; Kotlin models without one are read reflectively.
 */
object Lexi {
    @JvmField
    val Moshi: com.squareup.moshi.Moshi = com.squareup.moshi.Moshi.Builder()
        .add(MoshiAdapters)
        .add(KotlinJsonAdapterFactory())
        .build()
}
