/*
 * Lists the surveys fetched from the backend and shows a survey's page in a WebView added on top
 * of the list. A URL argument opens its page as soon as the view exists. Once the rows load, the
 * row whose id matches SURVEY_ID is opened, and a tap opens the URL of its row. Each view shows at
 * most one page, because later requests are ignored until the view is destroyed. Back steps
 * through the page's history before it leaves the screen.
 */
package com.dranotro.android.stores

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dranotro.android.R
import io.dranotro.api.unwrap
import io.dranotro.common.backend

/**
 * The surveys open to the user (only quality management's with QUALITY_MANAGEMENT); a survey's
 * page (argument URL, or the survey of SURVEY_ID, or the one tapped) shows in place of the list.
 */
class SurveysFragment : RowsFragment() {
    override val emptyText = R.string.surveys_empty
    /**
     * Non-null while a page is shown; it is cleared with the view.
     */
    private var page: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString("com.dranotro.android.TITLE") ?: getString(R.string.profile_quality_management)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString("com.dranotro.android.URL")?.let { showPage(it) }
    }

    override suspend fun loadRows(context: Context) =
        context.backend.api.getSurveys(requireArguments().getBoolean("com.dranotro.android.QUALITY_MANAGEMENT")).unwrap()
            .map { Row(it.Id, it.Name, url = it.Url) }

    override fun onRowsLoaded(rows: List<Row>) {
        // Without SURVEY_ID this is 0, so only a survey with id 0 would be opened.
        val surveyId = requireArguments().getLong("com.dranotro.android.SURVEY_ID")
        rows.find { it.id == surveyId }?.let { onRowClick(it) }
    }

    override fun onRowClick(row: Row) {
        row.url?.let { showPage(it) }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun showPage(url: String) {
        // A page is already shown, so this request is ignored.
        if (page != null) return
        page = WebView(requireContext()).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(url)
            // Added to root after its existing children.
            root.addView(this)
        }
    }

    override fun onDestroyView() {
        // Drops the page so that a new view starts with the list.
        page = null
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        val page = page ?: return false
        // Returns false when there is no page or no history left, so the press is not consumed
        // here.
        if (page.canGoBack()) page.goBack() else return false
        return true
    }
}
