/*
 * Configures one menu widget through two dialogs: MenuSelector picks a menu, then a multi-choice
 * list shows that menu's categories for its default date, all checked at first. OK stores the menu
 * id, store id and checked category ids in the "appwidget" preferences, under keys prefixed with
 * the widget id. It then redraws the widget and returns RESULT_OK. The companion getters read
 * those keys back.
 */
package com.dranotro.android.appwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.dranotro.android.R
import io.dranotro.common.getPreferences
import io.dranotro.firebase.MenuSubscriber
import io.dranotro.menu.MenuSelector
import java.time.LocalDate

/**
 * Sets up a menu widget: the user picks a menu, then the categories whose products it lists. Both
 * are kept in the preferences by widget id.
 */
class AppWidgetMenuConfigureActivity : AppCompatActivity() {
    /**
     * This stays INVALID_APPWIDGET_ID when the launching intent carries no widget id.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // This is set first, so that backing out of either dialog reports a cancelled setup.
        setResult(RESULT_CANCELED)
        MenuSelector(this, lifecycleScope) { result ->
            if (result is MenuSelector.Result.MenuSelected) chooseCategories(result.menuStub) else finish()
        }.showDialog()
    }

    private fun chooseCategories(menu: MenuSelector.MenuStub) {
        MenuSubscriber(this, menu.Id, LocalDate.now()) { subscriber, response ->
            subscriber.dispose()
            // A null response gives no categories, so the dialog lists nothing and OK stores an
            // empty id string.
            val categories = response?.getCategories(response.defaultDate).orEmpty()
            val checked = BooleanArray(categories.size) { true }
            AlertDialog.Builder(this)
                .setTitle(R.string.menu_widget_categories)
                .setMultiChoiceItems(categories.map { it.name }.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
                .setPositiveButton(R.string.ok) { _, _ ->
                    getPreferences(PREFERENCES).edit {
                        putLong("$appWidgetId.menuId", menu.Id)
                        putLong("$appWidgetId.storeId", menu.StoreId)
                        // The checked ids are joined by commas; for example, categories 4, 7 and 9
                        // with 7 unchecked give "4,9".
                        putString("$appWidgetId.categoryIds", categories.filterIndexed { i, _ -> checked[i] }.joinToString(",") { it.id.toString() })
                    }
                    AppWidgetMenuProvider.update(this, appWidgetId)
                    setResult(RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
                    finish()
                }
                .setOnCancelListener { finish() }
                .show()
        }
    }

    companion object {
        private const val PREFERENCES = "appwidget"

        /** The menu and its store of a widget; 0 each while it is not set up. */
        @JvmStatic
        fun getAppWidgetIds(context: Context, appWidgetId: Int): Pair<Long, Long> =
            context.getPreferences(PREFERENCES).let { it.getLong("$appWidgetId.menuId", 0) to it.getLong("$appWidgetId.storeId", 0) }

        /**
         * Splits the stored string on commas and drops parts that aren't numbers. A widget that
         * isn't set up, or has no category checked, therefore yields an empty list.
         */
        @JvmStatic
        fun getAppWidgetCategoryIds(context: Context, appWidgetId: Int): List<Long> =
            context.getPreferences(PREFERENCES).getString("$appWidgetId.categoryIds", null).orEmpty().split(',').mapNotNull { it.toLongOrNull() }
    }
}
