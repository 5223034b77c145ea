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
    /** The user's linked cards; the first one's token pays. */
    @get:PropertyName("Cards") val cards: List<Card>? = null,
    /** What the user's reusable-packaging (Vytal) QR code holds, once the account is linked. */
    @get:PropertyName("VytalQrCodeContent") val vytalQrCodeContent: String? = null,
    /** The app features locked for this user, one per Type. */
    @get:PropertyName("LockedFeatures") val lockedFeatures: List<LockableAppFeature>? = null,
) {
    fun getLockedFeatureOrNull(type: Int): LockableAppFeature? = lockedFeatures?.firstOrNull { it.Type == type }

    @IgnoreExtraProperties
    data class Card(@get:PropertyName("Token") val token: String? = null)
}

/** The same as getBalance(), as a property. */
val ConsumerProfile?.balance: LocalizablePrice? get() = getBalance()
