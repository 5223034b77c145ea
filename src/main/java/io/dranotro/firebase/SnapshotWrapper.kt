package io.dranotro.firebase

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import io.dranotro.log.L

/**
 * A snapshot listener that logs its errors under [logId]. Either [onSnapshot] gets every call, or
 * (second constructor) [onError] gets the errors, by default only logged, and onEvent the snapshots.
 */
class SnapshotWrapper<T>(
    private val logId: String,
    private val onSnapshot: (T?, FirebaseFirestoreException?) -> Unit,
) : EventListener<T> {

    @Suppress("UNCHECKED_CAST")
    constructor(
        logId: String,
        onError: FirebaseFirestoreException.() -> Unit = {},
        onEvent: (T) -> Unit,
    ) : this(logId, { value, error -> if (error != null) error.onError() else onEvent(value as T) })

    override fun onEvent(value: T?, error: FirebaseFirestoreException?) {
        if (error != null) L.e("Snapshot listener $logId failed", error)
        onSnapshot(value, error)
    }
}
