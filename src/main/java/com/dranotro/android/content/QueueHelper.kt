/*
 * Builds one ContentValues row from a request's type, content and reference id, adds the backend's
 * current authorization when it can be obtained, and inserts the row through the content resolver
 * at QueueProvider.CONTENT_URI.
 */
package com.dranotro.android.content

import android.content.ContentValues
import android.content.Context
import com.dranotro.android.utils.backend.BackendException
import io.dranotro.common.backend
import io.dranotro.log.L

/**
 * Queues a backend request to be sent again later (see [QueueProvider]).
 */
object QueueHelper {
    @JvmStatic
    fun insert(context: Context, type: String, content: String?, referenceId: Long) {
        val values = ContentValues().apply {
            put(QueueProvider.Element.TYPE, type)
            put(QueueProvider.Element.CONTENT, content)
            put(QueueProvider.Element.REFERENCE_ID, referenceId)
            // A BackendException from getAuth is only logged; the row is still inserted, just
            // without the authorization column.
            try {
                put(QueueProvider.Element.AUTHORIZATION, context.backend.getAuth())
            } catch (e: BackendException) {
                L.w("Queued without Authorization: ${e.message}")
            }
        }
        context.contentResolver.insert(QueueProvider.CONTENT_URI, values)
    }
}
