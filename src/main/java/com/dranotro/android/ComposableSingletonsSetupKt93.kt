/*
 * Wraps StartPage in an object whose invoke passes the pager state straight through.
 */
package com.dranotro.android

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import io.dranotro.onboarding.pages.StartPage

object ComposableSingletonsSetupKt93 {
  @Composable
  public operator fun invoke(it: PagerState) {
    StartPage(it)
  }
}
