/*
 * Renders the home screen's news card as a horizontally paged list of content items from
 * HomeNewsViewModel, with a placeholder until items arrive. HomeNews collects tagContentItemIds,
 * where null means not yet loaded, and crossfades from HomeNewsElementPlaceholder to a pager whose
 * pages are HomeNewsElement. Each element shows the item's main media when its type is 0, with the
 * title centred below in a fixed-height block. Taps are passed with the current context to
 * model.openNewsItem, and only when the loaded state's contentHasDetails flag is true.
 */
package io.dranotro.home.components

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.dranotro.android.R
import com.dranotro.android.utils.backend.content.ContentItem
import io.dranotro.common.components.NetworkImage
import io.dranotro.common.modifiers.placeholder
import io.dranotro.common.placeholderString
import io.dranotro.home.homeCardHorizontalPadding
import io.dranotro.home.homeCardInnerHorizontalPadding
import io.dranotro.home.homeTypoDarkGray
import io.dranotro.home.med18

/**
 * Lays out one news page, with the media on top and up to two centred title lines under it, and
 * the whole column as the tap target.
 */
@Composable
private fun HomeNewsElement(
    item: ContentItem,
    hasDetails: Boolean,
    onClick: (ContentItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // When hasDetails is false the clickable is disabled, so taps never reach onClick.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = hasDetails, onClick = { onClick(item) }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val mediaItem = item.mainMedia
        // Media type 0 is an image; anything else only reserves the image space
        (if (mediaItem != null && mediaItem.type == 0) {
            NetworkImage(
                mediaItem,
                25,
                10,
                Modifier.fillMaxSize(),
                R.drawable.bg_header_fallback_news
            )
        } else {
            // Keeps a 25:10 empty area so titles sit at the same height on pages with and without
            // an image.
            Box(
                Modifier.aspectRatio(
                    25f / 10
                )
            )
        })
        // The fixed 60dp height, of which 8dp is top padding, gives every page a title block of
        // the same size, whether the title takes one line or two.
        Column(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(
                    top = 8.dp
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        )
        {
            // Title must be non-null here, since the !! throws a NullPointerException for a null
            // title.
            Text(
                text = item.Title!!,
                style = med18.copy(color = homeTypoDarkGray),
                textAlign = TextAlign.Center,
                maxLines = 2
            )
        }
    }
}

/**
 * Shown before data arrives as a 16:9 block and a 40-character text line, both drawn with the
 * placeholder modifier.
 */
@Composable
private fun HomeNewsElementPlaceholder(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    )
    {
        Box(
            Modifier
                .aspectRatio(
                    16f / 9
                )
                .placeholder()
        )
        Text(
            modifier = Modifier
                .padding(horizontal = homeCardInnerHorizontalPadding, vertical = homeCardHorizontalPadding)
                .placeholder(),
            text = placeholderString(40),
            textAlign = TextAlign.Center,
            maxLines = 3,
            style = med18
        )
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun HomeNews(
    modifier: Modifier = Modifier,
    model: HomeNewsViewModel = viewModel()
) {
    // Read during composition because openNewsItem needs a Context and the click lambda runs
    // later, outside composition.
    val context = LocalContext.current
    // collectAsState recomposes HomeNews on every new value. A null value means the items are not
    // available yet.
    val tagContentItemIds by model.tagContentItemIds.collectAsState()
    HomeCard(modifier, 0.dp, 0.dp) {
        CardTitleRow(
            stringResource(R.string.home_news),
            Modifier.padding(start = homeCardHorizontalPadding, end = 8.dp, bottom = 15.dp)
        )
        // Each new value fades the old content out and the new content in over 2000 ms. Inside the
        // lambda, it is the value being drawn, which can differ from tagContentItemIds during a
        // fade.
        Crossfade(targetState = tagContentItemIds, animationSpec = tween(2000)) {
            if (it != null) {
                val pagerState = rememberPagerState()
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The pager has one page per content item, so an empty list gives a pager with
                    // zero pages.
                    HorizontalPager(
                        count = it.contentItems.size,
                        state = pagerState,
                        verticalAlignment = Alignment.Top
                    ) { page ->
                        HomeNewsElement(
                            it.contentItems[page],
                            it.contentHasDetails,
                            onClick = { newsItem -> model.openNewsItem(context, newsItem) }
                        )
                    }
                    // The indicator shares pagerState with the pager above, so it follows swipes
                    // and page changes.
                    HomeCardPageIndicator(pagerState)
                }
            } else {
                // Shown until the news items are loaded
                HomeNewsElementPlaceholder()
            }
        }
    }
}
