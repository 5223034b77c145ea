/*
 * Holds a named Double amount that Moshi can read from JSON and Android can pass in a Parcel.
 */
package io.dranotro.model.transaction

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentMethod(
    val Name : String,
    val Amount : Double
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Name then Amount is the order createFromParcel reads back, so both sides must change
     * together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(Name)
        writeDouble(Amount)
    }

    class Creator : Parcelable.Creator<PaymentMethod> {
        override fun createFromParcel(parcel: Parcel) = PaymentMethod(
            parcel.readString()!!,
            parcel.readDouble()
        )
        override fun newArray(size: Int) = arrayOfNulls<PaymentMethod>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethod> = Creator()
    }
}
