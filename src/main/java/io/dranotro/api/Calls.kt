@file:JvmName("Calls")

package io.dranotro.api

import com.dranotro.android.utils.backend.ApiException
import com.dranotro.android.utils.backend.BackendException
import com.dranotro.android.utils.backend.NetworkException
import retrofit2.Call
import retrofit2.Response
import java.io.IOException

/**
 * Runs the call and returns its body: an HTTP error throws [ApiException], a failed connection
 * [NetworkException].
 */
@Throws(BackendException::class)
fun <T> Call<T>.unwrap(): T {
    val response = try {
        execute()
    } catch (e: IOException) {
        throw NetworkException(e)
    }
    return response.unwrap()
}

@Suppress("UNCHECKED_CAST")
@Throws(BackendException::class)
fun <T> Response<T>.unwrap(): T {
    if (!isSuccessful) {
        throw ApiException(code(), errorBody()?.string()?.ifEmpty { null } ?: message())
    }
    return body() as T
}
