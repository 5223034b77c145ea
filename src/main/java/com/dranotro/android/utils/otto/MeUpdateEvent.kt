package com.dranotro.android.utils.otto

import com.dranotro.android.utils.backend.content.Me

/**
 * The user's profile changed; null after a logout.
 */
class MeUpdateEvent(val Me: Me?)
