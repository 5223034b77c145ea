package com.dranotro.android

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import io.dranotro.onboarding.pages.StartPage

/**
 * Interchangeable with ComposableSingletonsSetup1 and OnboardingStartScreen; all three
 * render StartPage.
 */
internal val ComposableSingletonsSetup108: @Composable() (PagerState) -> Unit =       @Composable() { pagerState ->
      StartPage(pagerState)
  }
