package io.dranotro.repositories

/**
 * Loading carries no data; Fail carries the error, Success the content.
 */
sealed class FlowResult<out T> {
    class Loading<out T> : FlowResult<T>()
    data class Fail<out T>(val error: Throwable? = null) : FlowResult<T>()
    data class Success<out T>(val content: T) : FlowResult<T>()
}
