/*
 * Holds a composable lambda that passes the given PagerState straight to StoresPage, adding
 * nothing else.
 */
package com.dranotro.android

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import io.dranotro.onboarding.pages.StoresPage

internal val OnboardingStoresScreen: @Composable() (PagerState) -> Unit =       @Composable() { pagerState ->
      StoresPage(pagerState)
  }
