/*
 * Backs the scrollable product list of a menu home-screen widget, with one factory per widget
 * instance. onCreate looks up the menu card and store ids stored for this widget and subscribes to
 * that menu for today. Each delivered menu replaces the shared products list with the visible
 * products of the categories chosen for this widget, updates the header texts and asks the host to
 * reload the list. The host then reads rows through getCount and getViewAt until onDestroy
 * disposes the subscription.
 */
package io.dranotro.menu.appwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.dranotro.android.R
import com.dranotro.android.appwidget.AppWidgetMenuConfigureActivity
import io.dranotro.common.formatTemplate
import io.dranotro.firebase.MenuSubscriber
import io.dranotro.menu.Utils
import io.dranotro.model.menu.MenuMeta
import io.dranotro.model.menu.MenuResponse
import io.dranotro.model.menu.Product
import java.time.LocalDate
import java.time.temporal.ChronoUnit

class AppWidgetMenuFactory(private val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Falls back to 0 when the intent carries no widget id extra.
     */
    private val appWidgetId: Int = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
    private var menuSubscriber: MenuSubscriber? = null
    private var menu: MenuResponse? = null
    /**
     * Each product is paired with the id of the category it came from, so a tapped row can pass
     * that category on.
     */
    private val products = mutableListOf<Pair<Long, Product>>()

    override fun onCreate() {
        products.clear()
        val appWidgetIds = AppWidgetMenuConfigureActivity.getAppWidgetIds(context, appWidgetId)
        val menuCardId = appWidgetIds.first
        val storeId = appWidgetIds.second
        // If either stored id is zero or negative, no subscription starts, and getCount stays 0.
        if (menuCardId <= 0 || storeId <= 0) return
        menuSubscriber = MenuSubscriber(context, menuCardId, LocalDate.now()) { _, menu ->
            this.menu = menu

            val views = RemoteViews(context.packageName, R.layout.app_widget_menu)

            if (menu != null) {
                val defaultDate: LocalDate? = menu.defaultDate
                val categories: List<Long> = AppWidgetMenuConfigureActivity.getAppWidgetCategoryIds(context, appWidgetId)
                // Cleared before refilling so that a repeated callback replaces the list instead
                // of appending to it.
                products.clear()

                menu.getCategories(defaultDate).orEmpty().forEach {
                    if (categories.contains(it.id)) {
                        products.addAll(it.getVisibleProducts(menu.zoneId).map { item -> it.id to item })
                    }
                }

                views.setTextViewText(
                    R.id.menu_date,
                    if (defaultDate != null) {
                        // A default date two days after today gives 2 and falls through to the
                        // formatted date, as do past dates.
                        when (ChronoUnit.DAYS.between(LocalDate.now(), defaultDate)) {
                            0L -> context.getString(R.string.today)
                            1L -> context.getString(R.string.tomorrow)
                            else -> defaultDate.formatTemplate("EEddMM")
                        }
                    } else {
                        context.getString(R.string.menu)
                    }
                )

                views.setTextViewText(R.id.menu_name, menu.name)

                // Makes the host query getCount and getViewAt again for the rebuilt products.
                AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, R.id.menu_list)
            } else {
                views.setTextViewText(R.id.empty, context.getString(R.string.menu_widget_error))
            }

            // A partial update changes only the text views set above and keeps the rest of the
            // widget's current views.
            AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, views)
        }
    }

    override fun onDataSetChanged() {

    }

    /**
     * Ids come from the product itself, which lets hasStableIds report true.
     */
    override fun getItemId(position: Int): Long {
        return products[position].second.id
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getViewAt(position: Int): RemoteViews {
        val item = products[position]
        val categoryId = item.first
        val productItem = item.second
        val views = RemoteViews(context.packageName, R.layout.app_widget_menu_item)
        views.setTextViewText(R.id.menu_product_name, productItem.name)

        val fragment = Utils.getDetailsFragment(productItem, menu?.displayOptions ?: 0)

        val intent = Intent().apply {
            putExtra("com.dranotro.android.START_FRAGMENT", fragment.java.name)
            putExtra("com.dranotro.android.MENU_META", MenuMeta(menu!!.menuCardId, menu!!.defaultDate, categoryId, productItem.id))
        }
        // The host merges these extras into the list's click template when the product name is
        // tapped.
        views.setOnClickFillInIntent(R.id.menu_product_name, intent)

        return views
    }

    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getCount(): Int {
        return products.size
    }

    override fun onDestroy() {
        menuSubscriber?.dispose()
        // Cleared so that no subscription is referenced after teardown.
        menuSubscriber = null
    }
}
