package com.dranotro.android.utils.backend

import java.io.IOException

/**
 * The backend could not be reached, or the connection broke; [cause] tells why.
 */
class NetworkException(cause: IOException) : BackendException(cause.message, cause)
