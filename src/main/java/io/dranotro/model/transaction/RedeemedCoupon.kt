/*
 * Holds one redeemed coupon with its description, cashback amount and optional trigger, readable
 * from JSON through Moshi and passable between Android components as a Parcelable.
 */
package io.dranotro.model.transaction

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

import io.dranotro.common.isXforY

@JsonClass(generateAdapter = true)
data class RedeemedCoupon(
    val Description: String,
    val RedeemedCashback: Double,
    val TriggeredBy: String?
) : Parcelable {

    fun isXforY(): Boolean {
        return Description.isXforY()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(Description)
        out.writeDouble(RedeemedCashback)
        out.writeString(TriggeredBy)
    }

    class Creator : Parcelable.Creator<RedeemedCoupon> {
        /**
         * Fields are read in the order writeToParcel wrote them; Description was written non-null,
         * so the !! holds, while TriggeredBy may come back null.
         */
        override fun createFromParcel(`in`: Parcel) = RedeemedCoupon(
            `in`.readString()!!,
            `in`.readDouble(),
            `in`.readString()
        )

        override fun newArray(size: Int): Array<RedeemedCoupon?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RedeemedCoupon> = Creator()
    }
}
