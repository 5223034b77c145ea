/*
 * Holds a composable lambda that takes a PagerState and renders NewsPage with it unchanged.
 */
package com.dranotro.android

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import io.dranotro.onboarding.pages.NewsPage

internal val ComposableSingletonsSetup10: @Composable() (PagerState) -> Unit = { pagerState -> NewsPage(pagerState) }
