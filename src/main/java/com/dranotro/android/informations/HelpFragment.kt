/*
 * Loads the content items tagged "help" on the loader's background thread and lists their titles;
 * a tap opens the item at that position.
 */
package com.dranotro.android.informations

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.dranotro.android.R
import com.dranotro.android.utils.backend.content.ContentItem
import io.dranotro.info.openContent
import io.dranotro.loading.LoadingFragment
import io.dranotro.repositories.ContentRepository
import kotlinx.coroutines.runBlocking

/** The help: the content items of the tag "help", each opened as content. */
class HelpFragment : LoadingFragment<List<ContentItem>>() {
    override val layoutResource = R.layout.list_simple

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.profile_help)
    }

    /**
     * runBlocking is acceptable because this runs off the main thread. A null repository result
     * becomes an empty list.
     */
    override fun loadInBackground(): List<ContentItem> = runBlocking {
        ContentRepository(requireContext(), this).loadTagContentFor(arrayOf("help"))?.contentItems.orEmpty()
    }

    /**
     * Returning false leaves the list to be inflated even when there are no items.
     */
    override fun vetoContentInflate(result: List<ContentItem>) = false

    override fun fillContentView(content: View, result: List<ContentItem>) {
        val list = content as ListView
        // The titles keep the order of result, so position in the click handler indexes the same
        // item.
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, result.map { it.Title })
        list.setOnItemClickListener { _, _, position, _ -> openContent(requireActivity(), result[position]) }
    }
}
