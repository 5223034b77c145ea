/*
 * Holds a product id, optional name, string properties, image URL and VAT rate, an Int amount and
 * a gross price, mappable by Moshi and passable in a Parcel. writeToParcel and
 * Creator.createFromParcel share one field order, and the nullable map and Double carry a leading
 * 0/1 presence flag.
 */
package io.dranotro.model.transaction

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Position(
    val ProductId : String,
    val Name: String?,
    val ProductProps: Map<String, String>?,
    val ImageUrl: String?,
    val Amount: Int,
    val CurrentGrossPrice : Double,
    val VatInPercent: Double?
) : Parcelable {

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(out: Parcel, flags: Int): Unit = with(out) {
        writeString(ProductId)
        writeString(Name)
        // ProductProps is written as flag, size, then key and value per entry: {"color":"red"}
        // becomes 1, 1, "color", "red", while null becomes a single 0.
        if (ProductProps == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(ProductProps.size)
            ProductProps.forEach {
                writeString(it.key)
                writeString(it.value)
            }
        }
        writeString(ImageUrl)
        writeInt(Amount)
        writeDouble(CurrentGrossPrice)
        // A Double has no null form in a Parcel, so the flag tells the reader whether a value
        // follows.
        if (VatInPercent == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(VatInPercent)
        }
    }

    class Creator : Parcelable.Creator<Position> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = Position(
                parcel.readString()!!,
                parcel.readString(),
                // ProductProps
                (if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    // LinkedHashMap keeps entries in parcel order; keys and values are read as
                    // nullable strings and cast unchecked to the declared Map type.
                    LinkedHashMap<String?, String?>(size).apply {
                        repeat(size) {
                            this[parcel.readString()] = parcel.readString()
                        }
                    }
                }) as Map<String, String>?,
                parcel.readString(),
                parcel.readInt(),
                parcel.readDouble(),
                // VatInPercent
                if (parcel.readInt() == 0) null else parcel.readDouble()
        )
        override fun newArray(size: Int) = arrayOfNulls<Position>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Position> = Creator()
    }
}
