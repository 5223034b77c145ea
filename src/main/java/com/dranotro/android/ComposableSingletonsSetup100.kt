/*
 * Holds a composable lambda that forwards the caller's PagerState unchanged to WarningPage and
 * keeps no state itself.
 */
package com.dranotro.android

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import io.dranotro.onboarding.pages.WarningPage

internal val ComposableSingletonsSetup100: @Composable() (PagerState) -> Unit =       @Composable() { pagerState ->
      WarningPage(pagerState)
  }
