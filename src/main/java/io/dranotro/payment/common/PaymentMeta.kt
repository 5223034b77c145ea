/*
 * Carries a balance in cents through Android parcels: writeToParcel writes it as one long and
 * CREATOR rebuilds it from that long.
 */
package io.dranotro.payment.common

import android.os.Parcel
import android.os.Parcelable

data class PaymentMeta(
    val balanceInCents: Long
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(balanceInCents)
    }

    companion object CREATOR: Parcelable.Creator<PaymentMeta> {
        override fun createFromParcel(parcel: Parcel): PaymentMeta {
            // Any new field must be written and read in the same order, or this read gets the
            // wrong value.
            return PaymentMeta(parcel.readLong())
        }

        override fun newArray(size: Int): Array<PaymentMeta?> {
            return arrayOfNulls(size)
        }
    }
}
