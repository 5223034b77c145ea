/*
 * Money held as a whole number of the currency's smallest unit plus a currency code, readable from
 * Firestore, Moshi JSON and a Parcel. A second constructor builds one from a decimal value. format
 * turns it back into locale text. The arithmetic operators and compareTo work on Amount only.
 */
package io.dranotro.model.menu

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import com.squareup.moshi.JsonClass

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

import kotlin.math.pow
import kotlin.math.roundToLong

@JsonClass(generateAdapter = true)
@IgnoreExtraProperties
data class LocalizablePrice(
    @get:PropertyName("Amount") val Amount: Long = 0,
    @get:PropertyName("CurrencyCode") val CurrencyCode: String = "EUR",
) : Comparable<LocalizablePrice>, Parcelable {
    /**
     * Scales by the currency's fraction digits and rounds, e.g. 2.999 EUR becomes 299.9 and then
     * 300; Currency.getInstance throws for an unknown code.
     */
    @JvmOverloads
    constructor(value: Double, currencyCode: String = "EUR") : this(
        (value * 10.0f.pow(Currency.getInstance(currencyCode).defaultFractionDigits)).roundToLong(),
        currencyCode
    )

    /**
     * Divides by the same power of ten, e.g. 1235 EUR shows as 12.35, using exactly the currency's
     * fraction digits and the device locale's layout.
     */
    fun format(): String {
        val currency = Currency.getInstance(CurrencyCode)
        return NumberFormat.getCurrencyInstance(Locale.getDefault()).apply {
            this.currency = currency
        }.apply {
            minimumFractionDigits = currency.defaultFractionDigits
            maximumFractionDigits = currency.defaultFractionDigits
        }.format(Amount.toFloat() / 10.0f.pow(currency.defaultFractionDigits))
    }

    /**
     * The currency code plays no part, so 100 EUR and 100 USD compare as equal.
     */
    override fun compareTo(other: LocalizablePrice): Int = Amount.compareTo(other.Amount)
    override fun describeContents(): Int = 0
    /**
     * Fields go out as the long and then the string, the order CREATOR reads them back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(Amount)
        out.writeString(CurrencyCode)
    }

    /**
     * The result keeps this price's currency code and takes only an amount from the other price.
     */
    operator fun plus(price: LocalizablePrice?) = LocalizablePrices.getAmount(price).let { p -> copy(Amount = p + Amount) }
    operator fun minus(price: LocalizablePrice?) = LocalizablePrices.getAmount(price).let { p -> copy(Amount = Amount - p) }
    operator fun times(i: Int) = copy(Amount = Amount * i)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalizablePrice> = object : Parcelable.Creator<LocalizablePrice> {
            override fun createFromParcel(parcel: Parcel) = LocalizablePrice(parcel.readLong(), parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<LocalizablePrice>(size)
        }

        val EMPTY = LocalizablePrice()
    }
}
