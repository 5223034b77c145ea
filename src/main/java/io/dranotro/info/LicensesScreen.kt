/*
 * Renders a scrollable list of license groups as cards, each showing the group title, its names
 * one per line, and a row per license that passes the license URL to Browsers.open when tapped.
 * LicensesScreen lays the groups out lazily and gives each to LicenseGroupCard at full width. The
 * card reads the Android context during composition so the click handler can use it later. All
 * spacing comes from the shared file-level padding values.
 */
package io.dranotro.info

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.OpenInBrowser
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import io.dranotro.common.Browsers
import io.dranotro.model.licenses.License
import io.dranotro.model.licenses.LicenseGroup

private val padding = 8.dp
/**
 * Horizontal inset of 8dp and vertical inset of 4dp (half of padding), applied to every text and
 * license row.
 */
private val paddingValues = PaddingValues(padding, padding / 2)

@Composable
fun LicensesScreen(
    licenseGroups: List<LicenseGroup>,
    modifier: Modifier = Modifier,
) {
    LazyColumn(
        modifier
            .padding(padding),
        verticalArrangement = Arrangement.spacedBy(padding),
    ) {
        // No key is given, so items are tracked by their position in the list.
        items(licenseGroups) {
            LicenseGroupCard(
                it,
                Modifier.fillMaxWidth(),
            )
        }
    }
}

@Composable
internal fun LicenseGroupCard(
    group: LicenseGroup,
    modifier: Modifier = Modifier
) {
    // Captured here because the click lambda runs outside composition, where LocalContext cannot
    // be read.
    val context = LocalContext.current
    Card(modifier = modifier) {
        Column(
            Modifier
                .padding(vertical = padding / 2),
            verticalArrangement = Arrangement.spacedBy(padding),
        ) {
            Text(
                group.group,
                Modifier.padding(paddingValues),
                style = MaterialTheme.typography.h5,
                fontFamily = FontFamily.Monospace,
            )
            // An empty names list still produces a padded, blank Text.
            Text(
                group.names.joinToString("\n"),
                Modifier.padding(paddingValues),
                style = MaterialTheme.typography.body1,
                fontFamily = FontFamily.Monospace,
            )
            for (license in group.licenses) {
                // Rows are only clickable when the license has a URL to open
                Row(
                    Modifier
                        .clickable(enabled = !license.url.isNullOrEmpty()) {
                            // The !! depends on the enabled check above, which blocks clicks when
                            // url is null or empty.
                            Browsers.open(context, license.url!!)
                        }
                        .padding(paddingValues),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(padding),
                ) {
                    Text(license.name)
                    // Uses the same condition as the clickable, so the icon appears exactly on
                    // tappable rows; a null description keeps it out of accessibility readouts.
                    if (!license.url.isNullOrEmpty()) Icon(
                        Icons.Outlined.OpenInBrowser,
                        contentDescription = null
                    )
                }
            }
        }
    }
}
