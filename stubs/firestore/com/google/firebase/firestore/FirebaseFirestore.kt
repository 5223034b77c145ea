// Stand-in for Firestore (not served by any registry): an in-memory document database; see the README.
package com.google.firebase.firestore

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The database: documents by path, each a map of stored values. Every write is committed at once, so snapshots
 * never come from a cache nor carry pending writes. Listeners hear of changes on the main thread.
 */
class FirebaseFirestore private constructor() {
    private val documents = HashMap<String, Map<String, Any?>>()
    private val watches = CopyOnWriteArrayList<Watch<*>>()
    private val main = Handler(Looper.getMainLooper())

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    fun document(documentPath: String) = DocumentReference(this, documentPath)

    /** Shuts this instance down: its listeners stop and, the data living in it, the next [getInstance] starts empty. */
    fun terminate(): Task<Void> = synchronized(FirebaseFirestore) {
        if (instance === this) instance = null
        watches.clear()
        completed(null)
    }

    internal fun read(path: String) = synchronized(this) { documents[path] }

    internal fun children(collectionPath: String) = synchronized(this) {
        documents.filterKeys { it.substringBeforeLast('/') == collectionPath }
    }

    /** Replaces the document at [path] by what [change] makes of it (null deletes it), then updates the listeners. */
    internal fun write(path: String, change: (Map<String, Any?>?) -> Map<String, Any?>?): Task<Void> = synchronized(this) {
        change(documents[path])?.let { documents[path] = it } ?: documents.remove(path)
        watches.forEach { it.update() }
        completed(null)
    }

    /** Registers a listener that gets what [next] makes of its last snapshot, whenever that is a new one. */
    internal fun <T : Any> listen(activity: Activity?, listener: EventListener<T>, next: (T?) -> T?): ListenerRegistration =
        synchronized(this) {
            Watch(listener, next).also { watch ->
                watches += watch
                watch.update()
                activity?.let {
                    main.post {
                        (it as LifecycleOwner).lifecycle.addObserver(LifecycleEventObserver { _, event ->
                            if (event == Lifecycle.Event.ON_STOP) watch.remove()
                        })
                    }
                }
            }
        }

    private inner class Watch<T : Any>(val listener: EventListener<T>, val next: (T?) -> T?) : ListenerRegistration {
        private var last: T? = null

        fun update() = next(last)?.let { snapshot ->
            last = snapshot
            main.post { if (this in watches) listener.onEvent(snapshot, null) }
        }

        override fun remove() {
            watches -= this
        }
    }

    companion object {
        private var instance: FirebaseFirestore? = null

        @JvmStatic
        fun getInstance() = synchronized(this) { instance ?: FirebaseFirestore().also { instance = it } }
    }
}

internal fun <T> completed(result: T?): Task<T> = TaskCompletionSource<T>().apply { setResult(result) }.task

class DocumentReference internal constructor(internal val firestore: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')
    val parent get() = CollectionReference(firestore, path.substringBeforeLast('/'))

    fun collection(collectionPath: String) = CollectionReference(firestore, "$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = completed(snapshot())

    fun set(data: Any): Task<Void> = firestore.write(path) { store(data) as Map<String, Any?> }

    fun set(data: Any, options: SetOptions): Task<Void> = firestore.write(path) { old ->
        val new = store(data) as Map<String, Any?>
        options.fields?.let { fields -> old.orEmpty() + new.filterKeys { it in fields } } ?: merge(old.orEmpty(), new)
    }

    fun update(data: Map<String, Any?>): Task<Void> =
        if (firestore.read(path) == null) TaskCompletionSource<Void>().apply { setException(FirebaseFirestoreException("No document to update: $path")) }.task
        else firestore.write(path) { old -> old.orEmpty() + store(data) as Map<String, Any?> }

    fun delete(): Task<Void> = firestore.write(path) { null }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>) = listen(null, listener)

    fun addSnapshotListener(metadataChanges: MetadataChanges, listener: EventListener<DocumentSnapshot>) = listen(null, listener)

    fun addSnapshotListener(activity: Activity, listener: EventListener<DocumentSnapshot>) = listen(activity, listener)

    private fun snapshot() = DocumentSnapshot(this, firestore.read(path))

    private fun listen(activity: Activity?, listener: EventListener<DocumentSnapshot>) =
        firestore.listen(activity, listener) { last -> snapshot().takeIf { last == null || it.data != last.data } }

    override fun equals(other: Any?) = other is DocumentReference && other.path == path
    override fun hashCode() = path.hashCode()

    private fun merge(old: Map<String, Any?>, new: Map<String, Any?>): Map<String, Any?> = old + new.mapValues { (key, value) ->
        val before = old[key]
        if (before is Map<*, *> && value is Map<*, *>) merge(before as Map<String, Any?>, value as Map<String, Any?>) else value
    }
}

/** [merge] merges nested maps into the stored ones; [mergeFields] replaces just the given top-level fields. */
class SetOptions private constructor(internal val fields: List<String>?) {
    companion object {
        @JvmStatic fun merge() = SetOptions(null)
        @JvmStatic fun mergeFields(vararg fields: String) = SetOptions(fields.toList())
    }
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

enum class MetadataChanges { EXCLUDE, INCLUDE }

/** Every write is committed at once: no snapshot has pending writes or comes from a cache. */
class SnapshotMetadata internal constructor() {
    val isFromCache get() = false
    fun hasPendingWrites() = false
}

class FirebaseFirestoreException(message: String) : Exception(message)

class DocumentChange internal constructor(val type: Type, val document: DocumentSnapshot, val oldIndex: Int, val newIndex: Int) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}
