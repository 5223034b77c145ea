/*
 * Applies one Firestore DocumentChange to a local list that mirrors the query result, converting
 * the document with clazz and passing the affected indices to optional callbacks.
 */
package io.dranotro.firebase

import com.google.firebase.firestore.DocumentChange

fun <T> DocumentChange.handle(
    clazz: Class<T>,
    list: MutableList<T>,
    onAdded: ((index: Int) -> Unit)?              = null,
    onMoved: ((oldIndex: Int, newIndex: Int) -> Unit)?   = null,
    onModified: ((index: Int) -> Unit)?           = null,
    onRemoved: ((index: Int) -> Unit)?            = null,
) {
    when (type) {
        DocumentChange.Type.ADDED -> {
            list.add(newIndex, document.toObject(clazz))
            onAdded?.invoke(newIndex)
        }

        DocumentChange.Type.MODIFIED -> {
            // A modified document may also move. Example: old 0, new 2 on [A,B,C] gives [B,C,A'],
            // then onMoved(0,2) and onModified(2).
            list.removeAt(oldIndex)
            list.add(newIndex, document.toObject(clazz))
            if (newIndex != oldIndex) {
                onMoved?.invoke(oldIndex, newIndex)
            }
            onModified?.invoke(newIndex)
        }

        DocumentChange.Type.REMOVED -> {
            list.removeAt(oldIndex)
            onRemoved?.invoke(oldIndex)
        }
    }
}
