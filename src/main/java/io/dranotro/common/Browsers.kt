package io.dranotro.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import com.dranotro.android.R
import io.dranotro.log.L

object Browsers {
    /**
     * Opens [url] in a Custom Tab of the user's browser, or says that no app can open it.
     */
    fun open(context: Context, url: String) {
        try {
            CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
        } catch (e: ActivityNotFoundException) {
            L.e("No browser for $url", e)
            Toast.makeText(context, R.string.no_app, Toast.LENGTH_LONG).show()
        }
    }
}

fun Context.open(url: String) = Browsers.open(this, url)
