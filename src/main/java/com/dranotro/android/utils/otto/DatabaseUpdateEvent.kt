/*
 * A bus event with no data; StoreFragment posts one after writing the stores table.
 */
package com.dranotro.android.utils.otto

class DatabaseUpdateEvent
