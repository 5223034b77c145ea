/*
 * Holds a composable lambda that forwards the caller's PagerState unchanged to UnlockPage and
 * keeps no state itself.
 */
package com.dranotro.android

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import io.dranotro.onboarding.pages.UnlockPage

internal val ComposableSingletonsSetup106: @Composable() (PagerState) -> Unit =       @Composable() { pagerState ->
      UnlockPage(pagerState)
  }
