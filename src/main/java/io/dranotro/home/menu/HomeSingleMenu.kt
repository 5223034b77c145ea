/*
 * Renders a full-width button with rounded corners that passes the menu's card id to openMenu when
 * clicked.
 */
package io.dranotro.home.menu

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dranotro.android.R
import io.dranotro.home.homeCardHorizontalPadding
import io.dranotro.model.menu.MenuResponse

@Composable
fun HomeSingleMenu(
    menu: MenuResponse,
    openMenu: (Long) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is extended with full width, homeCardHorizontalPadding on the sides
    // and 16 dp above and below.
    Button(
        onClick = { openMenu(menu.menuCardId) },
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = homeCardHorizontalPadding, vertical = 16.dp),
        shape = RoundedCornerShape(9.dp),
    ) {
        Text(stringResource(
            if (menu.preorder != null) {
                R.string.home_preorder_button
            } else {
                R.string.home_menu_button
            }
        ))
    }
}
