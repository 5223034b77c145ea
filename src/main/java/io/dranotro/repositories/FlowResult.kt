package io.dranotro.repositories

/**
 * Loading carries no data; Fail and Success keep their payloads private.
 */
sealed class FlowResult<out T> {
    class Loading<out T> : FlowResult<T>()
    data class Fail<out T>(private val error: Throwable? = null) : FlowResult<T>()
    data class Success<out T>(private val content: T) : FlowResult<T>()
}
