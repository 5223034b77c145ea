/*
 * Checks Utils.isValidEMailAddress on one full address and on a missing domain, a missing host, an
 * empty string and null, which must all be false.
 */
package com.dranotro.android.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    @Test
    fun isValidEMailAddress() {
        assertTrue(Utils.isValidEMailAddress("jane.doe@example.org"))
        assertFalse(Utils.isValidEMailAddress("jane.doe"))
        assertFalse(Utils.isValidEMailAddress("jane@"))
        assertFalse(Utils.isValidEMailAddress(""))
        assertFalse(Utils.isValidEMailAddress(null))
    }
}
