package io.dranotro.model.menu

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import io.dranotro.moshi.MoshiAdapters
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date

/**
 * A pick-up time of a preorder day. Time carries only the time of day; Capacity, when set, limits
 * the preorders per slot (counted in the menu's PreorderSlotStats). Parcelable, as a menu screen's
 * MenuMeta carries it.
 */
@IgnoreExtraProperties
data class Slot(
    @get:PropertyName("Time") val time: Timestamp? = null,
    @get:PropertyName("Capacity") val capacity: Int? = null,
) : Parcelable {
    @get:Exclude
    val lTime: LocalTime by lazy { with(MoshiAdapters) { time?.toDate()?.toLocalTime() } ?: LocalTime.MIDNIGHT }

    /**
     * A slot can be chosen on date while it starts at least timeBufferInMinutes from now.
     */
    fun isSelectable(zoneId: ZoneId, date: LocalDate, timeBufferInMinutes: Long?): Boolean =
        !lTime.atDate(date).atZone(zoneId).isBefore(ZonedDateTime.now(zoneId).plusMinutes(timeBufferInMinutes ?: 0))

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(time?.toDate())
        out.writeValue(capacity)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Slot> {
            override fun createFromParcel(parcel: Parcel) =
                Slot((parcel.readSerializable() as Date?)?.let { Timestamp(it) }, parcel.readValue(Int::class.java.classLoader) as Int?)

            override fun newArray(size: Int) = arrayOfNulls<Slot>(size)
        }
    }
}
