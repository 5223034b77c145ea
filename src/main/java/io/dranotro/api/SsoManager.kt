package io.dranotro.api

import android.content.Context

/**
 * Single sign-on through the identity providers the backend names (see [Api.getSsoDescriptors]).
 */
class SsoManager(context: Context)
