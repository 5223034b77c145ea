package com.dranotro.android.appwidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.R
import com.dranotro.android.StandIns
import com.dranotro.android.waitFor
import io.dranotro.common.backend
import io.dranotro.menu.MENU_SEED
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppWidgetMenuTest {
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @get:Rule
    val backend = StandIns()

    @Test
    fun aConfiguredWidgetListsTodaysProductsOfItsCategories() {
        // the menu's document starts with yesterday
        backend.server.seed(MENU_SEED.replace(""""Days": [""", """"Days": [{"Date": {"DaysFromToday": -1}, "Categories": [{"Id": 2, "Name": "Soups", "Products": [{"Id": 21, "Name": "Pea soup"}]}]}, """))
        context.backend.performLogin("ann@example.org", "secret12", null)
        // createWidget returns the new widget's id. The configure activity, its result and the
        // service factory are all tied to that one id.
        val id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(AppWidgetMenuProvider::class.java, R.layout.app_widget_menu)
        val setup = Intent(context, AppWidgetMenuConfigureActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val scenario = ActivityScenario.launchActivityForResult<AppWidgetMenuConfigureActivity>(setup)
        scenario.onActivity { activity ->
            waitFor { ShadowDialog.getLatestDialog() as AlertDialog? }.listView.performItemClick(null, 0, 0)
            // The category dialog is waited for by isShowing, so that the first dialog, the latest
            // one until the new one opens, is not mistaken for it.
            val categories = waitFor { (ShadowDialog.getLatestDialog() as AlertDialog).takeIf { it.isShowing } }
            assertEquals("Mains", categories.listView.adapter.getItem(0))
            categories.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // The activity finishes only once the choice is confirmed, and only then is its result
            // read.
            waitFor<Boolean> { activity.isFinishing.takeIf { it } }
        }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)

        // The factory is built for the same widget id and created by hand, the way the widget host
        // would do it.
        val rows = Robolectric.setupService(AppWidgetMenuService::class.java)
            .onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).apply { onCreate() }
        // Exactly one row is expected: the Pea soup added on the day before today must not appear.
        waitFor { rows.count.takeIf { it == 1 } }
        // apply inflates the RemoteViews into a real view, so the product name can be read from
        // its TextView.
        val row = rows.getViewAt(0).apply(context, FrameLayout(context))
        assertEquals("Lentil stew", row.findViewById<TextView>(R.id.menu_product_name).text)
    }
}
