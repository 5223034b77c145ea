package com.dranotro.android.appwidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.dranotro.android.R
import io.dranotro.common.launchIntent
import io.dranotro.menu.appwidget.AppWidgetMenuFactory

/**
 * The menu widget: a list of the products of the chosen categories (see [AppWidgetMenuFactory]); a
 * product opens its details in the app.
 */
class AppWidgetMenuProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { update(context, it) }
    }

    companion object {
        fun update(context: Context, appWidgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.app_widget_menu)
            val service = Intent(context, AppWidgetMenuService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // A data URI of its own gives each widget its own factory.
            service.data = Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME))
            views.setRemoteAdapter(R.id.menu_list, service)
            views.setEmptyView(R.id.menu_list, R.id.empty)
            // The rows fill in the screen to start (START_FRAGMENT, MENU_META).
            views.setPendingIntentTemplate(R.id.menu_list, PendingIntent.getActivity(context, appWidgetId, context.launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE))
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
        }
    }
}

/** Hands the menu widget's list its rows. */
class AppWidgetMenuService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = AppWidgetMenuFactory(applicationContext, intent)
}
