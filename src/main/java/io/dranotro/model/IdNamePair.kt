/*
 * Holds an id and a display name, with defaults of -1 and an empty string. It is ordered and
 * printed by name alone, and flattened to a Parcel as a long followed by a string.
 */
package io.dranotro.model

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdNamePair(
	@get:PropertyName("Id") val Id: Long = -1,
	@get:PropertyName("Name") val Name: String = ""
): Comparable<IdNamePair>, Parcelable {
	override fun describeContents() = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeLong(Id)
		out.writeString(Name)
	}

	override fun toString() = Name

	override fun compareTo(other: IdNamePair) =
		Name.compareTo(other.Name)

	companion object {
		@JvmField
		val CREATOR = Creator()
	}

	class Creator: Parcelable.Creator<IdNamePair> {
		/**
		 * Reads in the order writeToParcel wrote, long then string; a null string would throw
		 * here.
		 */
		override fun createFromParcel(parcel: Parcel) = IdNamePair(
			parcel.readLong(),
			parcel.readString()!!
		)

		override fun newArray(size: Int): Array<IdNamePair?> = arrayOfNulls(size)
	}
}
