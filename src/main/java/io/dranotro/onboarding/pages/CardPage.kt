/*
 * Builds the onboarding page that previews a card. It fills OnboardingPage with this page's
 * drawable, title and description resources, and a NextButton that is handed the shared
 * pagerState. The image slot holds a mock card made of nested Compose layouts: a header row in the
 * primary colour with a circular logo and welcome text, then a section that lists one recipe next
 * to a download icon. All colours and text styles come from MaterialTheme, so the mock follows the
 * active theme.
 */
package io.dranotro.onboarding.pages

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dranotro.android.R
import io.dranotro.onboarding.NextButton
import io.dranotro.onboarding.OnboardingPage

@Composable
internal fun CardPage(pagerState: PagerState) {
    OnboardingPage(
        drawableId = R.drawable.ic_onboarding_card,
        titleId = R.string.onboarding_card_title,
        descriptionId = R.string.onboarding_card_description,
        buttons = {
            NextButton(
                labelResId = R.string.onboarding_card_button,
                pagerState = pagerState,
            )
        },
        image = {
            Card(
                elevation = 8.dp,
                shape = RoundedCornerShape(24.dp),
            ) {
                // This is the outer column of the card. Its 16dp padding insets both sections from
                // the card's rounded edge, and spacedBy(8.dp) leaves 8dp between the header row
                // and the list section.
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Modifier order matters here. clip runs before background, so the primary
                    // fill takes the 8dp rounded corners. padding comes last, so the 16dp inset
                    // lies inside the coloured area rather than around it.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(MaterialTheme.colors.primary)
                            .padding(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The logo is clipped to a circle and then given a 1dp onPrimary ring with
                        // the same CircleShape, so the ring follows the clipped edge. A null
                        // contentDescription marks it as decorative for accessibility services.
                        Image(
                            painter = painterResource(R.drawable.ic_dranotro),
                            contentDescription = null,
                            modifier = Modifier
                                .size(48.dp)
                                .clip(CircleShape)
                                .border(
                                    width = 1.dp,
                                    color = MaterialTheme.colors.onPrimary,
                                    shape = CircleShape,
                                ),
                        )
                        // onPrimary keeps the welcome text readable against the primary background
                        // set on the enclosing row.
                        Text(
                            text = stringResource(R.string.onboarding_card_welcome),
                            style = MaterialTheme.typography.body1,
                            color = MaterialTheme.colors.onPrimary,
                        )
                    }
                    Column(
                        modifier = Modifier.padding(4.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        Text(
                            text = stringResource(R.string.onboarding_card_downloads),
                            style = MaterialTheme.typography.caption,
                            color = MaterialTheme.colors.onSurface,
                        )
                        // The full row width is split 2 : 1.5 between the recipe label and the
                        // download icon slot. For a 280dp row, the label gets 160dp and the icon
                        // slot gets 120dp.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            Row(
                                modifier = Modifier.weight(2f),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.ic_recipe),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp),
                                )
                                // The text is limited to one line with an ellipsis, so a long
                                // recipe name is cut off within its weighted share instead of
                                // wrapping and making the row taller.
                                Text(
                                    text = stringResource(R.string.onboarding_card_recipe),
                                    style = MaterialTheme.typography.subtitle2,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                            // weight sets the width of the slot. wrapContentWidth(Alignment.End)
                            // then lets the 24dp icon sit at the right end of that slot instead of
                            // being stretched to fill it.
                            Image(
                                painter = painterResource(R.drawable.ic_download),
                                contentDescription = null,
                                modifier = Modifier
                                    .weight(1.5f)
                                    .wrapContentWidth(Alignment.End)
                                    .size(24.dp),
                            )
                        }
                    }
                }
            }
        },
    )
}
