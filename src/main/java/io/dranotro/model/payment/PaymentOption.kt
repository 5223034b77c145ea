/*
 * Holds one payment option in a form that kotlinx.serialization, Moshi, Firestore and Android
 * Parcels can all read. Firestore maps the getters to capitalized keys and ignores extra fields.
 * The defaults allow the class to be built with no arguments: ids of -1, the name "none" and
 * TYPE_UNKNOWN. Parcel writing and CREATOR reading use the same field order.
 */
package io.dranotro.model.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
@IgnoreExtraProperties
data class PaymentOption(
  @get:PropertyName("Identifier") val Identifier: Long = -1L,
  @get:PropertyName("Name") val Name: String = "none",
  @get:PropertyName("IconUrl") val IconUrl: String? = null,
  @get:PropertyName("Type") val Type: Int = TYPE_UNKNOWN,
  @get:PropertyName("PaymentOptionId") val PaymentOptionId: Long = -1L
) :
  Parcelable {

  /**
   * This write order must match the read order in createFromParcel exactly, or the fields will be
   * read shifted.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(Identifier)
    parcel.writeString(Name)
    parcel.writeString(IconUrl)
    parcel.writeInt(Type)
    parcel.writeLong(PaymentOptionId)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Printing or string-formatting an option yields only its Name, for example "none" for a default
   * instance.
   */
  override fun toString(): String {
    return Name
  }

  /**
   * These are the values that Type takes. The negative values are used for text, unknown and form
   * options.
   */
  companion object {
    const val TYPE_TEXT = -1
    const val TYPE_UNKNOWN = -2
    const val TYPE_FORM = -3
    const val TYPE_DUMMY = 0
    const val TYPE_VRPAY = 6
    const val TYPE_BRAINTREE = 3
    const val TYPE_STRIPE = 4
    const val TYPE_FREEDOMPAY_HPP = 7
    const val TYPE_ONECLICK = 8
    const val TYPE_WALLET = 9
    const val TYPE_MOLLIE = 10
    const val TYPE_BLUECODE = 11
    const val TYPE_MOLLIE_ORDER = 12
    const val TYPE_PAYPAL_PLUS_DE = 13
    const val TYPE_ADYEN = 16
    const val TYPE_RABOBANK = 17

    @JvmField
    val CREATOR = object : Parcelable.Creator<PaymentOption> {
      override fun createFromParcel(parcel: Parcel): PaymentOption {
        return PaymentOption(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readInt(),
            parcel.readLong()
        )
      }

      override fun newArray(size: Int): Array<PaymentOption?> {
        return arrayOfNulls(size)
      }
    }
  }
}
