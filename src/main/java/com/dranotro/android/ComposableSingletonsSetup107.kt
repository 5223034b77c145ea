/*
 * Holds a composable lambda that forwards the caller's PagerState unchanged to RegularHauntPage
 * and keeps no state itself.
 */
package com.dranotro.android

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import io.dranotro.onboarding.pages.RegularHauntPage

internal val ComposableSingletonsSetup107: @Composable() (PagerState) -> Unit =       @Composable() { pagerState ->
      RegularHauntPage(pagerState)
  }
