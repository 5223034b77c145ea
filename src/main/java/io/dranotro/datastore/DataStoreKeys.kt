package io.dranotro.datastore

import androidx.datastore.preferences.core.longPreferencesKey

/** The keys of the app's DataStore "settings"; each is named as the preference it replaces. */
object DataStoreKeys {
    val REGULAR_HAUNT_STORE_ID = longPreferencesKey("com.dranotro.android.REGULAR_HAUNT_STORE_ID")
    val REGULAR_HAUNT_MENU_ID = longPreferencesKey("com.dranotro.android.REGULAR_HAUNT_MENU_ID")
}
