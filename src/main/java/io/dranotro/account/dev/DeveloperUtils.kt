package io.dranotro.account.dev

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import com.dranotro.android.BuildConfig
import com.dranotro.android.R
import io.dranotro.common.Environment
import io.dranotro.common.environment
import io.dranotro.common.openFromCompose

/** Developers are debug builds and accounts of the staging backend; they get the [SettingsFragment]. */
object DeveloperUtils {
    fun isDeveloper(context: Context) = BuildConfig.DEBUG || context.environment == Environment.Staging

    /** Adds the developer settings to a developer's options [menu]. */
    fun inflateMenu(context: Context, menu: Menu, inflater: MenuInflater) {
        if (!isDeveloper(context)) return
        inflater.inflate(R.menu.developer, menu)
        menu.findItem(R.id.menu_developer).setOnMenuItemClickListener {
            context.openFromCompose(SettingsFragment::class)
            true
        }
    }
}
