package io.dranotro.model.menu

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.time.LocalDate

/** Which menu, day, category, product and component a menu screen shows, and for which preorder. */
@Parcelize
data class MenuMeta(
    val menuId: Long,
    val date: LocalDate? = null,
    val categoryId: Long? = null,
    val productId: Long? = null,
    val componentId: Long? = null,
    val preorderDate: LocalDate? = null,
    val preorderSlot: Slot? = null,
    val directOrderMode: Boolean = false,
) : Parcelable
