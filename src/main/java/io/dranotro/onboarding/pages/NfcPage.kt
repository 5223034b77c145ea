/*
 * Shows the NFC onboarding page. OnboardingPage gets this page's drawable, title and description
 * resources, a NextButton bound to the shared pagerState, and a content slot that holds a small
 * elevated card. The card stacks an NFC icon above a caption, both centred and coloured with the
 * theme's onSurface colour.
 */
package io.dranotro.onboarding.pages

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dranotro.android.R
import io.dranotro.onboarding.NextButton
import io.dranotro.onboarding.OnboardingPage

@Composable
internal fun NfcPage(pagerState: PagerState) {
    // Unlike CardPage, which fills the image slot, this page passes its card to the content slot;
    // OnboardingPage decides where each slot is placed.
    OnboardingPage(
        drawableId = R.drawable.ic_onboarding_camera,
        titleId = R.string.onboarding_nfc_title,
        descriptionId = R.string.onboarding_nfc_description,
        buttons = {
            NextButton(
                labelResId = R.string.onboarding_nfc_button,
                pagerState = pagerState,
            )
        },
        content = {
            Card(
                elevation = 8.dp,
                shape = RoundedCornerShape(24.dp),
            ) {
                // CenterHorizontally centres the 48dp icon and the caption on the same vertical
                // axis, and spacedBy(8.dp) separates them by 8dp.
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // ColorFilter.tint recolours the drawable with onSurface, the same colour the
                    // caption below uses, so the icon and caption match whatever the active theme
                    // is.
                    Image(
                        painter = painterResource(R.drawable.ic_nfc),
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.onSurface),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                    )
                    Text(
                        text = stringResource(R.string.onboarding_nfc_card),
                        style = MaterialTheme.typography.body1,
                        color = MaterialTheme.colors.onSurface,
                    )
                }
            }
        },
    )
}
