/*
 * Reports opened news to the backend as a fire-and-forget coroutine on the IO dispatcher.
 */
package com.dranotro.android.news

import android.content.Context
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.log.L
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object NewsUtils {
    /** Tells the backend, in the background, that the user opened the news. */
    @OptIn(DelicateCoroutinesApi::class)
    fun postOpened(context: Context, newsId: String, customId: String?) {
        // The backend is read on the caller's thread, so the coroutine holds the backend and not
        // the context.
        val backend = context.backend
        GlobalScope.launch(Dispatchers.IO) {
            try {
                backend.api.postNewsOpened(newsId, customId).unwrap()
            } catch (e: Exception) {
                // Failures are only logged; the call is not retried.
                L.e("Could not post opened news $newsId", e)
            }
        }
    }
}
