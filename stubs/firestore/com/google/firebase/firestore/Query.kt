// Stand-in for Firestore (not served by any registry): collections and their queries, run over the in-memory documents.
package com.google.firebase.firestore

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Filter> = listOf(),
    private val orders: List<Pair<String, Direction>> = listOf(),
    private val limit: Long = Long.MAX_VALUE,
    private val start: List<Any?>? = null,
    private val end: List<Any?>? = null,
) {
    enum class Direction { ASCENDING, DESCENDING }

    internal class Filter(val field: String, val range: Boolean, val test: (Any?) -> Boolean)

    private fun copy(
        filters: List<Filter> = this.filters, orders: List<Pair<String, Direction>> = this.orders, limit: Long = this.limit,
        start: List<Any?>? = this.start, end: List<Any?>? = this.end,
    ) = Query(firestore, path, filters, orders, limit, start, end)

    private fun where(field: String, range: Boolean = false, test: (Any?) -> Boolean) = copy(filters = filters + Filter(field, range, test))

    fun whereEqualTo(field: String, value: Any?) = store(value).let { v -> where(field) { equal(it, v) } }

    /**
     * Any number of values is accepted here, whereas the public class rejects an empty list and
     * one over its fixed limit, and does the same for whereArrayContainsAny.
     */
    fun whereIn(field: String, values: List<Any?>) = values.map(::store).let { v -> where(field) { value -> v.any { equal(value, it) } } }

    fun whereArrayContains(field: String, value: Any?) = store(value).let { v -> where(field) { it is List<*> && it.any { e -> equal(e, v) } } }

    fun whereArrayContainsAny(field: String, values: List<Any?>) = values.map(::store).let { v ->
        where(field) { it is List<*> && it.any { e -> v.any { equal(e, it) } } }
    }

    fun whereGreaterThanOrEqualTo(field: String, value: Any) = store(value).let { v -> where(field, true) { rank(it) == rank(v) && compare(it, v) >= 0 } }

    fun whereLessThanOrEqualTo(field: String, value: Any) = store(value).let { v -> where(field, true) { rank(it) == rank(v) && compare(it, v) <= 0 } }

    @JvmOverloads
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING) = copy(orders = orders + (field to direction))

    fun limit(limit: Long) = copy(limit = limit)

    fun startAt(vararg fieldValues: Any?) = copy(start = fieldValues.map(::store))

    fun endAt(vararg fieldValues: Any?) = copy(end = fieldValues.map(::store))

    /**
     * The task is already complete when returned and holds the in-memory result with every
     * document added, whereas the public class completes it later.
     */
    fun get(): Task<QuerySnapshot> = completed(run().let { QuerySnapshot(it, changes(listOf(), it)) })

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>) = listen(null, listener)

    /**
     * The metadata option is ignored, so no snapshot comes for a metadata-only change, unlike in
     * the public class given MetadataChanges.INCLUDE.
     */
    fun addSnapshotListener(metadataChanges: MetadataChanges, listener: EventListener<QuerySnapshot>) = listen(null, listener)

    fun addSnapshotListener(activity: Activity, listener: EventListener<QuerySnapshot>) = listen(activity, listener)

    private fun listen(activity: Activity?, listener: EventListener<QuerySnapshot>) = firestore.listen(activity, listener) { last ->
        val documents = run()
        val changes = changes(last?.documents.orEmpty(), documents)
        if (last == null || changes.isNotEmpty()) QuerySnapshot(documents, changes) else null
    }

    /**
     * The documents of the collection that pass every filter, hold every ordered field and lie between the cursors,
     * sorted by the ordered fields (by a range filter's field if none is given), then by path.
     */
    private fun run(): List<DocumentSnapshot> {
        val orders = orders.ifEmpty { listOfNotNull(filters.firstOrNull { it.range }?.let { it.field to Direction.ASCENDING }) }
        fun sign(direction: Direction) = if (direction == Direction.ASCENDING) 1 else -1
        fun cursor(data: Map<String, Any?>, values: List<Any?>) =
            values.indices.firstNotNullOfOrNull { i -> (compare(data[orders[i].first], values[i]) * sign(orders[i].second)).takeIf { it != 0 } } ?: 0
        val byFields = orders.fold(Comparator<Pair<String, Map<String, Any?>>> { _, _ -> 0 }) { comparator, (field, direction) ->
            comparator.thenComparator { a, b -> compare(a.second[field], b.second[field]) * sign(direction) }
        }
        val lastSign = sign(orders.lastOrNull()?.second ?: Direction.ASCENDING)
        return firestore.children(path).toList()
            .filter { (_, data) -> filters.all { it.field in data && it.test(data[it.field]) } && orders.all { it.first in data } }
            .filter { (_, data) -> start?.let { cursor(data, it) >= 0 } != false && end?.let { cursor(data, it) <= 0 } != false }
            .sortedWith(byFields.thenComparator { a, b -> a.first.compareTo(b.first) * lastSign })
            .take(limit.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
            .map { (documentPath, data) -> DocumentSnapshot(DocumentReference(firestore, documentPath), data) }
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {
    val parent get() = if ('/' in path) DocumentReference(firestore, path.substringBeforeLast('/')) else null

    fun document(documentPath: String) = DocumentReference(firestore, "$path/$documentPath")

    /** A new document with a random id. */
    fun document() = document((1..20).map { ID_CHARACTERS.random() }.joinToString(""))

    private companion object {
        const val ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}

/** The changes that turn [old] into [new], each index counted with the changes before it applied. */
private fun changes(old: List<DocumentSnapshot>, new: List<DocumentSnapshot>): List<DocumentChange> {
    val current = old.toMutableList()
    val changes = mutableListOf<DocumentChange>()
    old.filter { o -> new.none { it.reference == o.reference } }.forEach { removed ->
        val index = current.indexOf(removed)
        current.removeAt(index)
        changes += DocumentChange(DocumentChange.Type.REMOVED, removed, index, -1)
    }
    new.forEachIndexed { position, document ->
        val oldIndex = current.indexOfFirst { it.reference == document.reference }
        if (oldIndex >= 0 && current[oldIndex].data == document.data) return@forEachIndexed
        if (oldIndex >= 0) current.removeAt(oldIndex)
        // right after the document that precedes it in the new order, which is already in place
        val newIndex = if (position == 0) 0 else current.indexOfFirst { it.reference == new[position - 1].reference } + 1
        current.add(newIndex, document)
        changes += DocumentChange(if (oldIndex >= 0) DocumentChange.Type.MODIFIED else DocumentChange.Type.ADDED, document, oldIndex, newIndex)
    }
    return changes
}

/** Firestore's order of value types: null, booleans, numbers, timestamps, strings, references, arrays, maps. */
private fun rank(value: Any?) = when (value) {
    // NaN, bytes and geo points have no rank of their own here, unlike in the public ordering,
    // which puts NaN before other numbers, bytes between strings and references, and geo points
    // between references and arrays.
    null -> 0
    is Boolean -> 1
    is Number -> 2
    is Timestamp -> 3
    is String -> 4
    is DocumentReference -> 5
    is List<*> -> 6
    else -> 7
}

private fun equal(a: Any?, b: Any?) = compare(a, b) == 0

/**
 * Maps and any other values of the last rank are ordered by toString here, whereas the public
 * service compares maps key by key.
 */
private fun compare(a: Any?, b: Any?): Int = rank(a).compareTo(rank(b)).takeIf { it != 0 } ?: when (a) {
    is Boolean -> a.compareTo(b as Boolean)
    is Long -> if (b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
    is Number -> a.toDouble().compareTo((b as Number).toDouble())
    is Timestamp -> a.compareTo(b as Timestamp)
    is String -> a.compareTo(b as String)
    is DocumentReference -> a.path.compareTo((b as DocumentReference).path)
    is List<*> -> (a.indices intersect (b as List<*>).indices).firstNotNullOfOrNull { i -> compare(a[i], b[i]).takeIf { it != 0 } }
        ?: a.size.compareTo(b.size)
    else -> if (a == b) 0 else a.toString().compareTo(b.toString())
}
