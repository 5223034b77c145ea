/*
 * Writes the preorder id into a bundle under a fixed key, and sets the fullscreen redemption flag
 * to true.
 */
package io.dranotro.menu.preorder

import android.os.Bundle

class PreorderBundleWriter(
    private val preorderId: Long,
) : Function1<Bundle, Unit> {
    override fun invoke(bundle: Bundle) {
        bundle.putLong("io.dranotro.PREORDER_ID",preorderId)
        bundle.putBoolean("io.dranotro.SHOW_FULLSCREEN_REDEMPTION", true)
    }

}
