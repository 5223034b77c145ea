/*
 * Extension functions that get Moshi adapters for nested map, set and list types from the Type
 * constants in MoshiTypes. A decode helper turns a null result into an exception.
 */
package io.dranotro.moshi

import com.dranotro.android.utils.backend.content.Answer
import com.dranotro.android.utils.backend.content.AnswerResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.time.LocalDate

/**
 * Moshi's fromJson returns null for the JSON literal null. This throws an IllegalArgumentException
 * naming the input and the adapter instead, so callers always get a non-null T.
 */
fun <T: Any> JsonAdapter<T>.fromJsonNonNull(string: String): T {
    return fromJson(string) ?: throw IllegalArgumentException("Could not deserialize '$string' using definitely non-nullable $this")
}

/**
 * Moshi is asked for the adapter as Any and then cast unchecked to the Kotlin generic type. The
 * cast itself is not checked at runtime.
 */
@Suppress("UNCHECKED_CAST")
fun Moshi.adapterMapLongMapLongAnswerResponse(): JsonAdapter<Map<Long, Map<Long, AnswerResponse>>> =
    adapter<Any>(MoshiTypes.MapLongMapLongAnswerResponse) as JsonAdapter<Map<Long, Map<Long, AnswerResponse>>>

@Suppress("UNCHECKED_CAST")
fun Moshi.adapterMapStringMapStringListLong(): JsonAdapter<Map<String, Map<String, List<Long>>>> =
    adapter<Any>(MoshiTypes.MapStringMapStringListLong) as JsonAdapter<Map<String, Map<String, List<Long>>>>

@Suppress("UNCHECKED_CAST")
fun Moshi.adapterMapLocalDateMapLongAnswer(): JsonAdapter<Map<LocalDate, Map<Long, Answer>>> =
    adapter<Any>(MoshiTypes.MapLocalDateMapLongAnswer) as JsonAdapter<Map<LocalDate, Map<Long, Answer>>>

@Suppress("UNCHECKED_CAST")
fun Moshi.adapterMutableSetLong(): JsonAdapter<Set<Long>> =
    adapter<Any>(MoshiTypes.SetLong) as JsonAdapter<Set<Long>>

// Convenience
fun Moshi.adapterSetLong(): JsonAdapter<Set<Long>> =
    adapter(MoshiTypes.SetLong)
