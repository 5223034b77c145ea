/*
 * Publishes three dynamic launcher shortcuts for stores, menu and unlock, and reports shortcut use
 * to the system. Each shortcut is the app's launch intent with an extra that names the fragment to
 * start or asks for the unlock screen. update compares a stored version constant and SDK level
 * with the current ones, rebuilds only when either differs, then saves both so later calls do
 * nothing. Both methods return without effect when no ShortcutManager is available.
 */
package io.dranotro.common

import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import androidx.core.content.edit
import androidx.core.content.getSystemService
import com.dranotro.android.R
import com.dranotro.android.stores.StoresFragment
import io.dranotro.menu.MenuFragment

object Shortcuts {

	@JvmStatic
	fun update(context: Context) {
		val shortcutManager = context.getSystemService<ShortcutManager>() ?: return
		val preferences = context.getPreferences("preferences")
		val lastVersionCode = preferences.getInt("com.dranotro.android.SHORTCUTS_LAST_VERSION_CODE", 0)
		val lastSdkInt = preferences.getInt("com.dranotro.android.SHORTCUTS_LAST_SDK_INT", 0)
		// Shortcuts are only rebuilt after an app or system update.
		if (lastVersionCode != 2023010501 || lastSdkInt != Build.VERSION.SDK_INT) {
			val shortcuts = ArrayList<ShortcutInfo>()
			// requireNotNull throws if the package has no launch intent, so no shortcuts are
			// published and nothing is saved.
			shortcuts += ShortcutInfo.Builder(context, "shortcutStores").setIntent(
				requireNotNull(context.packageManager.getLaunchIntentForPackage(context.packageName)).also { intent ->
					intent.putExtra("com.dranotro.android.START_FRAGMENT", StoresFragment::class.java.name)
				}).setShortLabel(context.getString(R.string.shortcut_stores)).setIcon(
				Icon.createWithResource(
					context, R.drawable.ic_shortcut_stores
				)
			).setRank(2).build()
			// Ranks 2, 6 and 9 order the shortcuts stores, menu, unlock, since the launcher sorts
			// by ascending rank.
			shortcuts += ShortcutInfo.Builder(context, "shortcutMenu").setIntent(
				requireNotNull(context.packageManager.getLaunchIntentForPackage(context.packageName)).also { intent ->
					intent.putExtra("com.dranotro.android.START_FRAGMENT", MenuFragment::class.java.name)
				}).setShortLabel(context.getString(R.string.shortcut_menu)).setIcon(
				Icon.createWithResource(
					context, R.drawable.ic_shortcut_menu
				)
			).setRank(6).build()
			shortcuts += ShortcutInfo.Builder(context, "shortcutUnlock").setIntent(
				requireNotNull(context.packageManager.getLaunchIntentForPackage(context.packageName)).also { intent ->
					intent.putExtra("com.dranotro.android.SHOW_UNLOCK", true)
				}).setShortLabel(context.getString(R.string.shortcut_unlock)).setIcon(
				Icon.createWithResource(
					context, R.drawable.ic_shortcut_unlock
				)
			).setRank(9).build()
			shortcutManager.removeAllDynamicShortcuts()
			shortcutManager.setDynamicShortcuts(shortcuts)
			// Saved only after setDynamicShortcuts returns, so a failure there leaves the old
			// values and the next call tries again.
			preferences.edit {
				putInt("com.dranotro.android.SHORTCUTS_LAST_VERSION_CODE", 2023010501)
				putInt("com.dranotro.android.SHORTCUTS_LAST_SDK_INT", Build.VERSION.SDK_INT)
			}
		}
	}

	/**
	 * @param shortcutId [String] The id of the launched shortcut.
	 */
	@JvmStatic
	fun reportUsed(context: Context, shortcutId: String) {
		// shortcutId should be one of the ids set in update, such as "shortcutStores".
		val shortcutManager = context.getSystemService<ShortcutManager>() ?: return
		shortcutManager.reportShortcutUsed(shortcutId)
	}
}
