package io.dranotro.model.utilization

import com.google.firebase.firestore.IgnoreExtraProperties

/** A zone of a store whose utilization is tracked; nothing reads its fields yet. */
@IgnoreExtraProperties
class TrackingZone
