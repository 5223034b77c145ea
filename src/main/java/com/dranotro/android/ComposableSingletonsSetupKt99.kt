/*
 * Wraps RecipeBookPage in an object whose invoke forwards the given pager state unchanged.
 */
package com.dranotro.android

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import io.dranotro.onboarding.pages.RecipeBookPage

object ComposableSingletonsSetupKt99 {
  @Composable
  public operator fun invoke(it: PagerState) {
    RecipeBookPage(it)
  }
}
