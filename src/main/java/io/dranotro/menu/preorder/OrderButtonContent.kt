/*
 * Composable content that draws the basket's order button at full width, with clicks going to an
 * OrderButtonAction for the fragment.
 */
package io.dranotro.menu.preorder

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class OrderButtonContent(
    private val fragment: BasketFragment,
    private val isEnabled: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The button shows as disabled when isEnabled is false, and it takes its checking state
        // from the basket.
        BasketOrderButton(
            handleClick = OrderButtonAction(fragment),
            isChecking = fragment.basket.isChecking,
            isDisabled = !isEnabled,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
