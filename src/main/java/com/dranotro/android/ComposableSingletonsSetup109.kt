package com.dranotro.android

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import io.dranotro.onboarding.pages.MenuPage

/**
 * Same behavior as OnboardingMenuScreen; both render MenuPage with the given state.
 */
internal val ComposableSingletonsSetup109: @Composable() (PagerState) -> Unit =       @Composable() { pagerState ->
      MenuPage(pagerState)
  }
