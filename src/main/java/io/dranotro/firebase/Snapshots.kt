package io.dranotro.firebase

import com.google.firebase.firestore.DocumentSnapshot

/** Each field of the document, read as a [clazz]. */
fun <T> toMapWithValues(snapshot: DocumentSnapshot, clazz: Class<T>): Map<String, T> =
    snapshot.data.orEmpty().keys.associateWith { snapshot.get(it, clazz) }
