/*
 * Shows a home-screen card with a horizontally paged slider of content items, read from a view
 * model's state flow. HomeSlider collects that state and crossfades over one second whenever it
 * changes. Inside, a pager draws one HomeSliderElement per item, or a single placeholder page
 * while the state is null. With two or more items and a rotation interval, a launched loop
 * advances the pager on a timer. Element clicks go back to the view model's openContentItem along
 * with the current context.
 */
package io.dranotro.home.components

import android.widget.RelativeLayout
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.dranotro.android.R
import com.dranotro.android.utils.backend.content.ContentItem
import io.dranotro.common.components.NetworkImage
import io.dranotro.common.modifiers.placeholder
import io.dranotro.home.DranotroShapes
import io.dranotro.home.cardElevation
import io.dranotro.home.homeScreenHorizontalPadding
import io.dranotro.widget.MediaView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

@OptIn(ExperimentalPagerApi::class)
@Composable
fun HomeSlider(model: HomeSliderViewModel = viewModel()) {
    // Each new value from the flow recomposes the card; the null case is handled below by showing
    // one placeholder page.
    val tagContentItemIds by model.tagContentItemIds.collectAsState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    Card(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = homeScreenHorizontalPadding),
        shape = DranotroShapes.card,
        elevation = cardElevation,
    ) {
        Crossfade(
            targetState = tagContentItemIds,
            animationSpec = tween(1000),
        ) { contentItems ->

            val pagerState = rememberPagerState()

            // A single page or a null interval leaves the pager still; this null check is what the
            // !! on the interval below relies on.
            if (contentItems != null && contentItems.contentItems.size > 1 && contentItems.contentRotationInterval != null) {
                // Automatically advances to the next page, wrapping around after the last one
                LaunchedEffect(Job, scope) {
                    // Runs until the coroutine is cancelled. The effect keys Job and scope do not
                    // change between recompositions, so the loop is not restarted while this
                    // crossfade child stays composed.
                    while (true) {
                        delay(contentItems.contentRotationInterval!!)

                        val currentItem = pagerState.currentPage
                        // Example with three pages: from page 2, which equals pageCount - 1, the
                        // next page is 0; from page 0 or 1 it steps forward by one.
                        val nextItem =
                            when (currentItem != pagerState.pageCount - 1) {
                                true -> currentItem + 1
                                else -> 0
                            }

                        // This call suspends until the scroll ends, so the next delay is counted
                        // from the end of the animation.
                        pagerState.animateScrollToPage(nextItem)
                    }
                }
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Falls back to a count of 1 when the state is null, so get is skipped and item is
                // null, which draws a placeholder element.
                HorizontalPager(
                    count = contentItems?.contentItems?.size ?: 1,
                    modifier = Modifier.fillMaxWidth(),
                    state = pagerState,
                    verticalAlignment = Alignment.Top,
                ) { page ->
                    val item = contentItems?.contentItems?.get(page)
                    // Without loaded state, hasDetails is false, so the element cannot be clicked.
                    HomeSliderElement(
                        item = item,
                        hasDetails = contentItems?.contentHasDetails ?: false,
                        onClick = {
                            model.openContentItem(context, it)
                        },
                    )
                }

                HomeCardPageIndicator(pagerState, Modifier, false)
            }
        }
    }
}

/**
 * Draws one slider page as a 16:9 box holding the item's main media. The page is clickable only
 * when an item exists and hasDetails is true.
 */
@Composable
internal fun HomeSliderElement(
    item: ContentItem?,
    hasDetails: Boolean,
    onClick: (ContentItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier =
            modifier
                .clickable(
                    enabled = item != null && hasDetails,
                ) {
                    // The let unwraps the nullable item so onClick receives a non-null
                    // ContentItem.
                    item?.let(onClick)
                },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The placeholder modifier is applied only while item is null; the aspect ratio keeps the
        // 16:9 space reserved either way.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .placeholder(item == null),
            contentAlignment = Alignment.TopStart,
        ) {
            // A null item gives a null mainMedia, which falls into the empty else branch, as does
            // any other type; only the box remains.
            val mainMedia = item?.mainMedia
            // Media type 0 is shown as an image, 1 through a MediaView
            when (mainMedia?.type) {
                0 ->
                    NetworkImage(
                        media = mainMedia,
                        widthRatio = 16,
                        heightRatio = 9,
                        placeholderResId = R.drawable.bg_header_fallback_news,
                    )

                1 ->
                    AndroidView(
                        factory = { context ->
                            MediaView(context, null).apply {
                                // Fills the parent's width and wraps its content's height.
                                layoutParams =
                                    RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    )
                                // This runs inside the factory, so media loads once when the view
                                // is created, not again when mainMedia changes later.
                                loadMedia(mainMedia)
                            }
                        },
                        modifier = Modifier.fillMaxSize(),
                    )

                else -> {
                }
            }
        }
    }
}
