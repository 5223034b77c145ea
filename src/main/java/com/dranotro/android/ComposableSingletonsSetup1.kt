/*
 * Holds a composable lambda that takes a PagerState and renders StartPage with it unchanged.
 */
package com.dranotro.android

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import io.dranotro.onboarding.pages.StartPage

internal val ComposableSingletonsSetup1: @Composable() (PagerState) -> Unit = { pagerState -> StartPage(pagerState) }
