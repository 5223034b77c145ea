/*
 * Holds a composable lambda that passes the given PagerState straight to StartPage, adding nothing
 * else.
 */
package com.dranotro.android

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import io.dranotro.onboarding.pages.StartPage

internal val OnboardingStartScreen: @Composable() (PagerState) -> Unit =       @Composable() { pagerState ->
      StartPage(pagerState)
  }
