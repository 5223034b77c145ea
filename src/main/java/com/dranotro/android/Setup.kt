/*
 * Holds app-wide setup choices: the login fragment class, the onboarding pager screens, and the
 * rules for showing the balance and the card-link prompt.
 */
package com.dranotro.android

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import com.dranotro.android.account.AccountLoginFragment
import io.dranotro.firebase.ConsumerProfileManager

object Setup {
  @JvmField
  public val LOGIN_FRAGMENT: Class<out DrawerFragment> = AccountLoginFragment::class.java

  @JvmStatic
  public fun getOnboardingScreens(context: Context): List<@Composable (PagerState) -> Unit> = listOf(
      OnboardingStartScreen, OnboardingMenuScreen,
      OnboardingNewsScreen, OnboardingStoresScreen)

  /**
   * Always returns Hidden, so isBalanceVisible is false for every caller.
   */
  @JvmStatic
  public fun getBalanceState(context: Context, consumerProfileManager: ConsumerProfileManager):
      BalanceState =
      BalanceState.Hidden

  /**
   * True only when a card pattern is set (null counts as empty) and the current profile is null or
   * has no cards.
   */
  public fun showLinkCard(consumerProfileManager: ConsumerProfileManager): Boolean =
      BuildConfig.CARD_PATTERN.orEmpty().isNotEmpty() &&
      consumerProfileManager.current.value?.cards.orEmpty().isEmpty()

  public sealed class BalanceState {
        // Both ChargeLocked states count as visible; only Hidden hides the balance.
        public fun isBalanceVisible(): Boolean = this !is Hidden

        public sealed class ChargeLocked : BalanceState() {
              public data object ByLogin : ChargeLocked()

              public data object ByCard : ChargeLocked()

            }

        public data object Hidden : BalanceState()
      }
}
