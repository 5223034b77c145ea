/*
 * Models the resolved result of a scanned QR code as one of three variants, each able to travel as
 * JSON or as an Android Parcel. JSON decoding goes through Serializer, which reads the integer
 * "Type" field to pick the variant's generated serializer. Parcel support is hand-written. Each
 * writeToParcel writes fields in a fixed order, and the matching CREATOR reads them back in that
 * same order. Payload fields are written straight into the outer parcel after Type, so a field
 * added on one side must be added at the same position on the other.
 */
package io.dranotro.model.scanner

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import io.dranotro.model.payment.PaymentOption
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Serializable(with = ResolvedQrCode.Serializer::class)
sealed class ResolvedQrCode : Parcelable {
    /**
     * Discriminator that Serializer switches on: 0 selects Unlock, 1 GetVicki and 2 Coges.
     * Constructors don't check that the value matches the variant it is stored in.
     */
    abstract val Type: Int

    @Serializable
    data class Unlock(override val Type: Int) : ResolvedQrCode() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int): Unit = with(out) {
            writeInt(Type)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Unlock> = object : Parcelable.Creator<Unlock> {
                override fun createFromParcel(parcel: Parcel): Unlock = Unlock(parcel.readInt())
                override fun newArray(size: Int): Array<Unlock?> = arrayOfNulls(size)
            }
        }
    }

    @Serializable
    data class GetVicki(
        override val Type: Int,
        val Payload: QrCodePayload.GetVicki,
    ) : ResolvedQrCode() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int): Unit = with(out) {
            writeInt(Type)
            // The payload's fields follow Type in the same parcel with no marker between them, so
            // createFromParcel reads the Int first and then hands the parcel to the payload's
            // CREATOR.
            Payload.writeToParcel(this, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GetVicki> = object : Parcelable.Creator<GetVicki> {
                // Argument evaluation order matters here: readInt must run before the payload
                // creator consumes its fields.
                override fun createFromParcel(parcel: Parcel): GetVicki = GetVicki(
                    parcel.readInt(),
                    QrCodePayload.GetVicki.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int): Array<GetVicki?> = arrayOfNulls(size)
            }
        }
    }

    @Serializable
    data class Coges(
        override val Type: Int,
        val Payload: QrCodePayload.Coges,
    ) : ResolvedQrCode() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int): Unit = with(out) {
            writeInt(Type)
            Payload.writeToParcel(this, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Coges> = object : Parcelable.Creator<Coges> {
                override fun createFromParcel(parcel: Parcel): Coges = Coges(
                    parcel.readInt(),
                    QrCodePayload.Coges.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int): Array<Coges?> = arrayOfNulls(size)
            }

            /**
             * This is a substring test on the whole URI string, so the segment is matched
             * anywhere, including in a query or fragment.
             */
            fun validUri(uri: Uri): Boolean =
                uri.toString().contains("coges/dranotro/")
        }
    }

    @Serializable
    sealed class QrCodePayload : Parcelable {
        @Serializable
        data class Coges(private val Amount: Int, val Code: Int, private val Error: String? = null) : QrCodePayload() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int): Unit = with(out) {
                writeInt(Amount)
                writeInt(Code)
                // writeString accepts null, and readString returns it back as null, so an absent
                // Error round-trips.
                writeString(Error)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Coges> = object : Parcelable.Creator<Coges> {
                    override fun createFromParcel(parcel: Parcel): Coges =
                        Coges(parcel.readInt(), parcel.readInt(), parcel.readString())

                    override fun newArray(size: Int): Array<Coges?> = arrayOfNulls(size)
                }
            }
        }

        @Serializable
        data class GetVicki(
            private val StoreId: Long,
            val PaymentOptions: List<PaymentOption>,
        ) : QrCodePayload() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int): Unit = with(out) {
                writeLong(StoreId)
                // The count goes before the elements so the creator knows how many readParcelable
                // calls to make; an empty list writes only 0.
                writeInt(PaymentOptions.size)
                PaymentOptions.forEach { writeParcelable(it, flags) }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<GetVicki> = object : Parcelable.Creator<GetVicki> {
                    @Suppress("UNCHECKED_CAST")
                    override fun createFromParcel(parcel: Parcel): GetVicki {
                        val storeId = parcel.readLong()
                        val size = parcel.readInt()
                        // The list is preallocated to the written count, and one element is
                        // appended per iteration in written order.
                        val paymentOptions = ArrayList<PaymentOption?>(size)
                        repeat(size) {
                            // GetVicki's class loader is passed so readParcelable can locate the
                            // element's Parcelable class while unmarshalling.
                            paymentOptions += parcel.readParcelable<PaymentOption>(GetVicki::class.java.classLoader)
                        }
                        return GetVicki(storeId, paymentOptions as List<PaymentOption>)
                    }

                    override fun newArray(size: Int): Array<GetVicki?> = arrayOfNulls(size)
                }
            }
        }
    }

    object Serializer :
        JsonContentPolymorphicSerializer<ResolvedQrCode>(ResolvedQrCode::class) {
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ResolvedQrCode> =
            when (element.jsonObject["Type"]?.jsonPrimitive?.intOrNull) {
                0 -> Unlock.serializer()
                1 -> GetVicki.serializer()
                2 -> Coges.serializer()
                else -> throw Exception("Failed to deserialize $element")
            }
    }
}
