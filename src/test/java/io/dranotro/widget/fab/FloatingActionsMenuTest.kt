/*
 * Builds a FloatingActionsMenu with the items PreAuthQr and PreAuthScanner, passing PreAuthQr in
 * the third argument's set. It checks that tapping an item reports it to the listener with a flag:
 * true for PreAuthQr, false for PreAuthScanner. It also checks that the item list is hidden after
 * a tap. Child 0 of the menu holds the items and child 1 is the main button, which is clicked to
 * show them before each tap.
 */
package io.dranotro.widget.fab

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.test.core.app.ActivityScenario
import com.dranotro.android.SplashActivity
import io.dranotro.widget.fab.FloatingActionsMenu.Item
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FloatingActionsMenuTest {
    @Test
    fun reportsALockedItemsTapAsHidden() {
        ActivityScenario.launch(SplashActivity::class.java).onActivity { activity ->
            val menu = FloatingActionsMenu(activity, null)
            var tapped: Pair<Item, Boolean>? = null
            menu.setOnItemClickListener { item, hidden -> tapped = item to hidden }
            menu.setItems(listOf(Item.PreAuthQr, Item.PreAuthScanner), android.R.drawable.ic_menu_add, setOf(Item.PreAuthQr))
            val items = menu.getChildAt(0) as ViewGroup
            val button = menu.getChildAt(1)

            button.performClick()
            items.getChildAt(0).performClick()
            assertEquals(Item.PreAuthQr to true, tapped)
            // After an item is tapped, its container is no longer visible.
            assertFalse(items.isVisible)

            button.performClick()
            items.getChildAt(1).performClick()
            assertEquals(Item.PreAuthScanner to false, tapped)
        }
    }
}
