package io.dranotro.model.menu

/** A missing price counts as 0 (EMPTY). */
object LocalizablePrices {
    @JvmStatic
    fun getAmount(price: LocalizablePrice?): Long = price?.Amount ?: 0

    @JvmStatic
    fun orEmpty(price: LocalizablePrice?): LocalizablePrice = price ?: LocalizablePrice.EMPTY
}

fun LocalizablePrice?.getAmount(): Long = LocalizablePrices.getAmount(this)

fun LocalizablePrice?.orEmpty(): LocalizablePrice = LocalizablePrices.orEmpty(this)

@get:JvmName("amountOf")
val LocalizablePrice?.amount: Long get() = getAmount()

/**
 * Adds the non-null prices in the currency of the first one; with none, EMPTY.
 */
fun <T> Iterable<T>.sum(selector: (T) -> LocalizablePrice?): LocalizablePrice =
    mapNotNull(selector).reduceOrNull { total, price -> total + price } ?: LocalizablePrice.EMPTY
