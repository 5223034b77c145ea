/*
 * Composable content that shows the basket's legal text centred in gray, with underlined links in
 * the theme's primary colour. A click on a link opens the matching legal screen through
 * LegalManager. That call runs on a background coroutine, using the fragment's activity and
 * content repository.
 */
package io.dranotro.menu.preorder

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.lifecycle.lifecycleScope
import com.dranotro.android.R
import io.dranotro.info.LegalManager
import io.dranotro.info.components.LegalText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LegalTextContent(
    private val fragment: BasketFragment,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The trailing lambda receives the clicked link as it, which is passed on to LegalManager
        // unchanged.
        LegalText(
            R.string.basket_legal,
            style = TextStyle(
                color = Color.Gray,
                textAlign = TextAlign.Center,
            ),
            linkStyle = SpanStyle(
                color = MaterialTheme.colors.primary,
                textDecoration = TextDecoration.Underline,
            )
        ) {
            // The store id is only passed on for client interest accounts.
            val storeId =
                if (fragment.basket.basket.isClientInterestAccount) fragment.basket.basket.storeId else null
            // Launching in lifecycleScope cancels the work if the fragment's lifecycle is
            // destroyed first, and Dispatchers.IO keeps it off the main thread.
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                LegalManager.openActivity(
                    fragment.requireActivity(), fragment.contentRepository, it, storeId,
                )
            }
        }
    }
}
