/*
 * Describes a returned product with its refund value, time and optional VAT rate, for Moshi JSON
 * reading and Android parcelling. writeToParcel and Creator share one field order: two strings, a
 * presence flag with the optional rate, the serialized Date, then the refund.
 */
package io.dranotro.model.transaction

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

import java.util.Date

@JsonClass(generateAdapter = true)
data class Return(
    val ProductId: String,
    val Name: String,
    val VatInPercent: Double?,
    val Timestamp: Date,
    val RefundValue: Double
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(ProductId)
        out.writeString(Name)
        // The nullable rate is stored as a flag and then the value. For example, null writes only
        // 0, while 19.0 writes 1 and then 19.0.
        VatInPercent.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeDouble(it)
            }
        }
        out.writeSerializable(Timestamp)
        out.writeDouble(RefundValue)
    }

    class Creator : Parcelable.Creator<Return> {
        override fun createFromParcel(`in`: Parcel) = Return(
            `in`.readString()!!,
            `in`.readString()!!,
            if (`in`.readInt() == 0) null else `in`.readDouble(),
            `in`.readSerializable() as Date,
            `in`.readDouble()
        )

        override fun newArray(size: Int): Array<Return?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Return> = Creator()
    }
}
