/*
 * Wraps MenuPage in an object whose invoke passes the pager state straight through.
 */
package com.dranotro.android

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import io.dranotro.onboarding.pages.MenuPage

object ComposableSingletonsSetupKt98 {
  @Composable
  public operator fun invoke(it: PagerState) {
    MenuPage(it)
  }
}
