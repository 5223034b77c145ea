package com.dranotro.android.utils.backend

/**
 * The backend answered with an HTTP error [code].
 */
class ApiException(val code: Int, message: String?) : BackendException("HTTP $code: $message") {
    /**
     * Worth trying again later: the resource is not there yet, or the server is busy or failing.
     */
    val isRecoverable: Boolean
        get() = code == 404 || code == 408 || code == 429 || code >= 500
}
