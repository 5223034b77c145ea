package io.dranotro.model.profile

import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import io.dranotro.model.menu.LocalizablePrice

/** The signed-in user's profile document. */
@IgnoreExtraProperties
data class ConsumerProfile(
    @get:PropertyName("Balances") val Balances: List<BalanceProvider>? = null,
    /** Per store id, the ids of the user's favourite products. */
    @get:PropertyName("FavoriteProductIds") val favoriteProductIds: Map<String, List<Long>>? = null,
)

/** The same as getBalance(), as a property. */
val ConsumerProfile?.balance: LocalizablePrice? get() = getBalance()
