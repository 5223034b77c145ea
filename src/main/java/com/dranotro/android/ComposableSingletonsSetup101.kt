/*
 * Holds a composable lambda that forwards the caller's PagerState unchanged to AccountPage and
 * keeps no state itself.
 */
package com.dranotro.android

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import io.dranotro.onboarding.pages.AccountPage

internal val ComposableSingletonsSetup101: @Composable() (PagerState) -> Unit =       @Composable() { pagerState ->
      AccountPage(pagerState)
  }
