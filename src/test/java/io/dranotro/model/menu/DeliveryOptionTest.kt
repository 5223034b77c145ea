/*
 * Checks, under Robolectric for the application Context the label lookup needs, that
 * getPackagingLabel maps ReusablePackagingSystemMode 0, 1 and 2 to three fixed labels, and gives
 * null for mode 3 and for an unset mode.
 */
package io.dranotro.model.menu

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeliveryOptionTest {
    @Test
    fun packagingLabelFollowsTheMode() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val labels = listOf(0, 1, 2, 3, null).map { DeliveryOption(ReusablePackagingSystemMode = it).getPackagingLabel(context) }
        assertEquals(listOf("Reusable packaging available", "Reusable packaging required", "No reusable packaging"), labels.take(3))
        assertNull(labels[3])
        assertNull(labels[4])
    }
}
