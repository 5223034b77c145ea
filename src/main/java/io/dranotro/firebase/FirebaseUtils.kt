package io.dranotro.firebase

import android.content.Context
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import io.dranotro.common.environment
import io.dranotro.moshi.MoshiAdapters
import java.time.LocalDate
import java.time.LocalTime
import java.util.Locale

/**
 * The document roots of the app's Firestore data: [invariant] holds what every language shares
 * (Environments/{environment}), [localized] the content in the device's language
 * (…/Languages/{language}), [consumerProfile] the signed-in user's profile (…/ConsumerProfiles/{uid}).
 * Days and times of day travel as Timestamps read in UTC, as [MoshiAdapters] reads Dates.
 */
object FirebaseUtils {
    fun getFirestore(context: Context): FirebaseFirestore = FirebaseFirestore.getInstance()

    fun invariant(context: Context): DocumentReference =
        getFirestore(context).collection("Environments").document(context.environment.name)

    fun localized(context: Context): DocumentReference =
        invariant(context).collection("Languages").document(Locale.getDefault().language)

    /** Throws while nobody is signed in. */
    fun consumerProfile(context: Context): DocumentReference =
        invariant(context).collection("ConsumerProfiles").document(requireNotNull(FirebaseAuth.getInstance().currentUser).uid)

    fun toTimestamp(date: LocalDate) = Timestamp(MoshiAdapters.toDate(date))

    fun toLocalDate(timestamp: Timestamp): LocalDate = MoshiAdapters.toLocalDate(timestamp.toDate())

    fun Timestamp.toLocalTime(): LocalTime = with(MoshiAdapters) { toDate().toLocalTime() }
}
