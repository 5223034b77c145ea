/*
 * Clickable text span that opens its URL through Browsers.open when useCustomTabs is set,
 * otherwise in BrowserFragment with the title and URL passed as arguments.
 */
package io.dranotro.common

import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.utils.BrowserFragment

private class Span(private val activity: FragmentActivity, private val title: String, private val url: String, private val useCustomTabs: Boolean) : ClickableSpan() {

	override fun onClick(view: View) {
		if (useCustomTabs) {
			Browsers.open(activity, url)
		} else {
			activity.openFragment(BrowserFragment::class, true) {
				putString("com.dranotro.android.TITLE", title)
				putString("com.dranotro.android.URL", url)
			}
		}
	}
}
