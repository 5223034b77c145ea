package com.dranotro.android

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import io.dranotro.onboarding.pages.NewsPage

/**
 * Same as ComposableSingletonsSetup10 and OnboardingNewsScreen; the state passes straight
 * to NewsPage.
 */
internal val ComposableSingletonsSetup110: @Composable() (PagerState) -> Unit =       @Composable() { pagerState ->
      NewsPage(pagerState)
  }
