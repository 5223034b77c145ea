/*
 * Returns the first balance of a nullable consumer profile, or null.
 */
@file:JvmName("ConsumerProfiles")

package io.dranotro.model.profile

import io.dranotro.model.menu.LocalizablePrice

fun ConsumerProfile?.getBalance(): LocalizablePrice? = this
    ?.Balances
    ?.firstOrNull()
    ?.Balance
