/*
 * Adds a numeric PIN field to a form. Its action sends the trimmed PIN to the backend's unlock
 * endpoint inside a background dialog. On success it caches the returned Me, posts it on the bus,
 * shows a toast and closes the form.
 */
package com.dranotro.android.informations

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Toast
import com.dranotro.android.R
import com.dranotro.android.utils.BackgroundDialog
import com.dranotro.android.utils.backend.content.Me
import com.dranotro.android.utils.otto.MeUpdateEvent
import io.dranotro.account.FormFragment
import io.dranotro.api.unwrap
import io.dranotro.bus
import io.dranotro.common.backend

/** Unlocks the store whose PIN the user enters (see UnlockUtils). */
class PinFragment : FormFragment(R.string.unlock_title, R.string.unlock) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A numeric password variation, so the digits are masked as they are typed.
        val pin = addInput(R.string.unlock_mode_pin, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
        action.setOnClickListener {
            // Read at click time, so the latest input is sent; surrounding spaces are trimmed.
            val request = mapOf("Pin" to pin.text.toString().trim())
            object : BackgroundDialog<Me>(requireContext()) {
                // unwrap either yields the Me or throws, so onResult receives only successful
                // results.
                override fun loadInBackground() = mContext.backend.api.postUnlock(request).unwrap()

                override fun onResult(result: Me) {
                    // The cache is updated before the event is posted, so subscribers that read
                    // cachedMe see the new state.
                    mContext.backend.cachedMe = result
                    bus.post(MeUpdateEvent(result))
                    Toast.makeText(mContext, R.string.store_unlocked, Toast.LENGTH_LONG).show()
                    finish()
                }
            }
        }
    }
}
