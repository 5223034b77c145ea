/*
 * Parcelable is written by hand: the two doubles are written and read back in the same order.
 */
package io.dranotro.model.transaction

import android.os.Parcel
import android.os.Parcelable

/** The VAT of a transaction at one rate. */
data class Vat(
    val VatInPercent: Double,
    val Value: Double
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * This order must match createFromParcel, VatInPercent first and then Value; changing one side
     * alone swaps the two values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(VatInPercent)
        out.writeDouble(Value)
    }

    class Creator : Parcelable.Creator<Vat> {
        override fun createFromParcel(parcel: Parcel) = Vat(parcel.readDouble(), parcel.readDouble())
        override fun newArray(size: Int) = arrayOfNulls<Vat>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Vat> = Creator()
    }
}
