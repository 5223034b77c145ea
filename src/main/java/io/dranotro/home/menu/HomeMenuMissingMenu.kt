/*
 * Shows a centered, full-width column that states the menu is missing. A large place icon tinted
 * with the primary color sits on top, and below it an underlined, primary-colored text calls
 * selectMenu when tapped.
 */
package io.dranotro.home.menu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import com.dranotro.android.R
import io.dranotro.home.homeIconLarge

/**
 * Displays message that regular haunt menu has not been found,
 * enabling [selectMenu] after user tapped on it.
 */
@Composable
fun HomeMenuMissingMenu(
    modifier: Modifier = Modifier,
    selectMenu: () -> Unit
) {
    // The caller's modifier comes first, so fillMaxWidth is added to whatever it already sets;
    // children stack from the top and are centered horizontally.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is decorative: its null contentDescription leaves it out of accessibility
        // services.
        Icon(
            imageVector = Icons.Default.Place,
            contentDescription = null,
            modifier = Modifier.size(homeIconLarge),
            tint = MaterialTheme.colors.primary
        )

        Text(stringResource(R.string.home_menu_store_missing))

        // Only this text is clickable, not the whole column, and a tap forwards straight to
        // selectMenu with no arguments.
        Text(
            text = stringResource(R.string.location_select),
            modifier = Modifier.clickable(onClick = selectMenu),
            color = MaterialTheme.colors.primary,
            textDecoration = TextDecoration.Underline
        )
    }
}
