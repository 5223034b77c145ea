/*
 * Holds a form question: an id, a name, an optional default answer and a mutable Answer. Moshi
 * serialises it through a generated adapter, and it can be passed between Android components as a
 * Parcelable.
 */
package io.dranotro.model.payment

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FormField(
    val Id: Long,
    val Name: String,
    val DefaultAnswer: String? = null,
    var Answer: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order Id, Name, DefaultAnswer, Answer must match the read order in
        // createFromParcel.
        out.writeLong(Id)
        out.writeString(Name)
        out.writeString(DefaultAnswer)
        out.writeString(Answer)
    }

    class Creator : Parcelable.Creator<FormField> {
        override fun createFromParcel(parcel: Parcel): FormField {
            // Name is always written non-null, so the !! holds for parcels produced by
            // writeToParcel.
            return FormField(parcel.readLong(), parcel.readString()!!, parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<FormField?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormField> = Creator()
    }
}
