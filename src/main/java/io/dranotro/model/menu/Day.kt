package io.dranotro.model.menu

import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import java.util.Date

/** The categories a menu offers on one day (Date is that day's midnight UTC). */
@IgnoreExtraProperties
data class Day(
    @get:PropertyName("Date") val date: Date = Date(0),
    @get:PropertyName("Categories") val categories: List<Category> = emptyList(),
)
