/*
 * Maps a throwable to a message for the user: two network causes get specific strings, and
 * anything else gets a generic string.
 */
package io.dranotro.common

import android.content.res.Resources
import com.dranotro.android.R
import com.dranotro.android.utils.backend.NetworkException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun Throwable.getUserFriendlyMessage(resources: Resources): String {
    // Only the cause of a NetworkException is checked, so an UnknownHostException thrown directly
    // falls to the generic message.
    return when ((this as? NetworkException)?.cause) {
        is UnknownHostException -> resources.getString(R.string.exception_network_unknown_host)
        is SocketTimeoutException -> resources.getString(R.string.exception_network_timeout)
        else -> resources.getString(R.string.error_exception, localizedMessage ?: message)
    }
}
