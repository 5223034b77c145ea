/*
 * Models a transaction with required positions, a total and three optional lists, and writes
 * itself to an Android Parcel in a fixed field order. writeToParcel writes Positions as a count
 * followed by the items, then Returns, TotalValue, TotalVat and PaymentMethods in that order.
 * Creator.createFromParcel reads the same sequence back. The two methods must therefore change
 * together, or every later read is misaligned.
 */
package io.dranotro.model.transaction

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Transaction(
    val Positions: List<Position>,
    val Returns: List<Return>?,
    val TotalValue: Double,
    val TotalVat: List<Vat>?,
    val PaymentMethods: List<PaymentMethod>?

) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Transaction> = Creator()
    }

    /**
     * Positions has no presence flag because its type is non-null, so an empty list writes only
     * the count 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(Positions.size)
        for (position in Positions) {
            position.writeToParcel(parcel, flags)
        }

        // Optional lists are prefixed with a presence flag
        if (Returns == null) {
            parcel.writeInt(0)
        } else {
            // The flag keeps null apart from empty: null writes 0, while an empty list writes 1
            // and then 0, and each reads back as it was written.
            parcel.writeInt(1)
            parcel.writeInt(Returns.size)
            for (ret in Returns) {
                ret.writeToParcel(parcel, flags)
            }
        }
        parcel.writeDouble(TotalValue)

        if (TotalVat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(TotalVat.size)
            for (vat in TotalVat) {
                vat.writeToParcel(parcel, flags)
            }
        }

        if (PaymentMethods == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(PaymentMethods.size)
            for (method in PaymentMethods) {
                method.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Transaction> {
        override fun createFromParcel(source: Parcel): Transaction {
            // The count read first sizes the list and bounds the loop, so it must come before the
            // items, as in writeToParcel.
            val positionCount = source.readInt()
            val positions = ArrayList<Position>(positionCount)
            repeat(positionCount) { positions.add(Position.CREATOR.createFromParcel(source)) }
            val returns = if (source.readInt() == 0) {
                null
            } else {
                val count = source.readInt()
                ArrayList<Return>(count).also { list ->
                    repeat(count) { list.add(Return.CREATOR.createFromParcel(source)) }
                }
            }
            val totalValue = source.readDouble()
            val totalVat = if (source.readInt() == 0) {
                null
            } else {
                val count = source.readInt()
                ArrayList<Vat>(count).also { list ->
                    repeat(count) { list.add(Vat.CREATOR.createFromParcel(source)) }
                }
            }
            val paymentMethods = if (source.readInt() == 0) {
                null
            } else {
                val count = source.readInt()
                ArrayList<PaymentMethod>(count).also { list ->
                    repeat(count) { list.add(PaymentMethod.CREATOR.createFromParcel(source)) }
                }
            }
            // The lists come back as ArrayLists, and the argument order matches the declared
            // properties.
            return Transaction(positions, returns, totalValue, totalVat, paymentMethods)
        }

        override fun newArray(size: Int): Array<Transaction?> {
            return arrayOfNulls(size)
        }
    }

}
