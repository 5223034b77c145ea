package com.dranotro.android.utils.gms.vision

/**
 * The camera could not be opened.
 */
class CameraException(message: String?, cause: Throwable? = null) : Exception(message, cause)
