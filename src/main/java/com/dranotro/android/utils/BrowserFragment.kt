/*
 * Makes a JavaScript-enabled WebView the fragment's whole view and loads the URL argument; with no
 * URL, nothing is loaded. The view is kept in webView from onCreateView until onDestroyView, so
 * that onBackPressed can step back through the page history. It returns false when there is no
 * view or no history left.
 */
package com.dranotro.android.utils

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dranotro.android.DrawerFragment

/**
 * Shows the page at the argument com.dranotro.android.URL in the app, titled
 * com.dranotro.android.TITLE; back goes back in the page's history first.
 */
class BrowserFragment : DrawerFragment() {
    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString("com.dranotro.android.TITLE")
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            // With a WebViewClient set, links open in this view and not in an outside browser.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            arguments?.getString("com.dranotro.android.URL")?.let { loadUrl(it) }
            webView = this
        }

    override fun onDestroyView() {
        // Releases the view, so onBackPressed returns false until a new view is made.
        webView = null
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        val webView = webView ?: return false
        if (!webView.canGoBack()) return false
        webView.goBack()
        return true
    }
}
