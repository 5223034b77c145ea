package io.dranotro.account

import android.os.Bundle
import android.widget.Toast
import com.dranotro.android.BuildConfig
import com.dranotro.android.R
import com.dranotro.android.utils.BackgroundDialog
import com.dranotro.android.utils.backend.content.Me
import com.dranotro.android.utils.otto.MeUpdateEvent
import io.dranotro.api.unwrap
import io.dranotro.bus
import io.dranotro.common.backend
import io.dranotro.model.profile.LinkCard
import io.dranotro.scanner.BaseScannerFragment

/**
 * Scans the number of the user's customer card (BuildConfig.CARD_PATTERN) and links the card to
 * the account; other codes are refused and scanning goes on.
 */
class CardScannerFragment : BaseScannerFragment() {
    /** Set by the first card number: one link per visit, the camera decodes on meanwhile. */
    private var linking = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.profile_link_card)
    }

    override fun onDecode(content: String) {
        val card = content.trim()
        if (linking || isRemoving) return
        if (!card.matches(Regex(BuildConfig.CARD_PATTERN))) {
            Toast.makeText(requireContext(), R.string.card_invalid, Toast.LENGTH_SHORT).show()
            return
        }
        linking = true
        object : BackgroundDialog<Me>(requireContext()) {
            override fun loadInBackground() = mContext.backend.api.postLinkCard(LinkCard(card, null)).unwrap()

            override fun onResult(result: Me) {
                mContext.backend.cachedMe = result
                bus.post(MeUpdateEvent(result))
                Toast.makeText(mContext, R.string.card_linked, Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }
}
