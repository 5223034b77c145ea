/*
 * Supplies reusable Compose pieces for home screen cards: a full-width card container, a pager
 * page indicator and a title row. The functions share no state and need no call order. Each takes
 * its spacing, shape, elevation and text colors from constants in io.dranotro.home. HomeCard
 * places caller content in a top-start column; the other two stand alone.
 */
package io.dranotro.home.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.PagerState
import io.dranotro.home.DranotroShapes
import io.dranotro.home.cardElevation
import io.dranotro.home.homeCardHorizontalPadding
import io.dranotro.home.homeCardVerticalPadding
import io.dranotro.home.homeScreenHorizontalPadding
import io.dranotro.home.homeTypoDarkGray
import io.dranotro.home.homeTypoLightGray

@Composable
fun HomeCard(
	modifier: Modifier = Modifier,
	innerPadding: Dp = homeCardHorizontalPadding,
	bottomPadding: Dp = homeCardVerticalPadding,
	content: @Composable ColumnScope.() -> Unit
) {
	
	// The screen margin padding is applied to the Card's own modifier, so it sits outside the
	// card's shape and shadow rather than inside them.
	Card(
		modifier = modifier
			.fillMaxWidth()
			.padding(horizontal = homeScreenHorizontalPadding),
		shape = DranotroShapes.card,
		elevation = cardElevation
	) {
		// The top padding is always homeCardVerticalPadding, and only the sides and bottom follow
		// the parameters, so a caller can change the bottom gap without changing the top.
		Box(
			modifier = Modifier
				.fillMaxWidth()
				.padding(
					start = innerPadding,
					top = homeCardVerticalPadding,
					end = innerPadding,
					bottom = bottomPadding
				),
			contentAlignment = Alignment.TopStart
		) {
			Column(
				modifier = Modifier.fillMaxWidth(),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				content()
			}
		}
	}
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun HomeCardPageIndicator(
	pagerState: PagerState,
	modifier: Modifier = Modifier,
	useSinglePageSpacer: Boolean = true
) {
	// With one page or fewer, no dots are drawn. The else branch then reserves a 16 dp bottom gap,
	// which matches the indicator's bottom padding, unless useSinglePageSpacer is false, in which
	// case nothing is emitted.
	if (pagerState.pageCount > 1) {
		HorizontalPagerIndicator(
			pagerState = pagerState,
			modifier = modifier.padding(top = 8.dp, bottom = 16.dp)
		)
	} else if (useSinglePageSpacer) {
		Spacer(modifier = modifier.padding(bottom = 16.dp))
	}
}

@Composable
fun CardTitleRow(
	title: String,
	modifier: Modifier = Modifier,
	onTitleClick: (() -> Unit)? = null
) {
	Row(
		modifier = modifier.fillMaxWidth(),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically
	) {
		// Clicks are disabled, not removed, when onTitleClick is null. Only the title and the
		// optional arrow form the touch target, not the full-width outer row.
		Row(
			modifier = Modifier.clickable(
				enabled = onTitleClick != null,
				onClick = { onTitleClick?.invoke() }
			),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically
		) {
			Text(
				text = title,
				style = MaterialTheme.typography.h6.copy(color = homeTypoDarkGray),
			)
			
			if (onTitleClick != null) {
				Icon(
					imageVector = Icons.Default.ArrowForward,
					contentDescription = null,
					modifier = Modifier.padding(start = 6.dp),
					tint = homeTypoLightGray
				)
			}
		}
	}
}
