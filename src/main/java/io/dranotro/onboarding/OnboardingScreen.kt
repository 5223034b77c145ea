/*
 * Lays out an onboarding flow: a horizontal pager above a centered page indicator, both driven by
 * the same PagerState. The caller supplies the page composables and the state. Each page also
 * receives that state, so it can read or move the pager itself.
 */
package io.dranotro.onboarding

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPagerIndicator

@OptIn(ExperimentalFoundationApi::class, ExperimentalPagerApi::class)
@Composable
fun OnboardingScreen(
    pages: List<@Composable (PagerState) -> Unit>,
    state: PagerState,
) {
    Scaffold {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The pager takes its page count from state, and pos indexes pages directly, so that
            // count must not exceed pages.size or the lookup throws IndexOutOfBoundsException.
            // weight(1f) gives the pager all the height the indicator leaves.
            HorizontalPager(
                state = state,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            ) { pos ->
                pages[pos](state)
            }

            // The indicator counts pages.size rather than asking state, so its dots match the
            // pager only while both counts agree.
            HorizontalPagerIndicator(
                pagerState = state,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(16.dp),
                pageCount = pages.size
            )
        }
    }
}
