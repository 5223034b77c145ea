/*
 * Holds a composable lambda that passes the given PagerState straight to NewsPage, adding nothing
 * else.
 */
package com.dranotro.android

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import io.dranotro.onboarding.pages.NewsPage

internal val OnboardingNewsScreen: @Composable() (PagerState) -> Unit =       @Composable() { pagerState ->
      NewsPage(pagerState)
  }
