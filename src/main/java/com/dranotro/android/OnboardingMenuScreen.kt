/*
 * Holds a composable lambda that passes the given PagerState straight to MenuPage, adding nothing
 * else.
 */
package com.dranotro.android

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import io.dranotro.onboarding.pages.MenuPage

internal val OnboardingMenuScreen: @Composable() (PagerState) -> Unit =       @Composable() { pagerState ->
      MenuPage(pagerState)
  }
