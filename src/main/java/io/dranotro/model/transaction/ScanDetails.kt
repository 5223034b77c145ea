/*
 * Wraps a single Transaction and makes it Parcelable by handing the work entirely to Transaction's
 * own parcel format, adding nothing of its own.
 */
package io.dranotro.model.transaction

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScanDetails(
    val Transaction: Transaction
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ScanDetails> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        this.Transaction.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ScanDetails> {
        /**
         * This reads exactly what writeToParcel wrote, so both must stay in step with
         * Transaction's format.
         */
        override fun createFromParcel(source: Parcel): ScanDetails {
            return ScanDetails(io.dranotro.model.transaction.Transaction.CREATOR.createFromParcel(source))
        }

        override fun newArray(size: Int): Array<ScanDetails?> {
            return arrayOfNulls(size)
        }
    }

}
