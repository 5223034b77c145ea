package io.dranotro.model.openinghours

import java.time.LocalTime

/** A Range as times of day, ordered by start, then end. */
data class RemodeledRange(
    val from: LocalTime,
    val till: LocalTime,
) : Comparable<RemodeledRange> {
    override fun compareTo(other: RemodeledRange): Int = compareValuesBy(this, other, { it.from }, { it.till })
}
