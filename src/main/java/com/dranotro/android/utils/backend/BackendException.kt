package com.dranotro.android.utils.backend

/**
 * A failed backend call. Checked for Java callers, which catch it.
 */
open class BackendException(message: String?, cause: Throwable? = null) : Exception(message, cause)
