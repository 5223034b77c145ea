/*
 * Shows home news content items in a list, fed by a ContentSubscriber on the "homenews" key. Each
 * subscription update replaces the items in both the view and its adapter, and sets whether rows
 * are clickable. Tapping a row either jumps to the item's reference or opens a ContentFragment
 * with the parcelled item. The owner must call dispose to end the subscription.
 */
package io.dranotro.widget

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.widget.ListView

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity

import com.dranotro.android.R
import com.dranotro.android.databinding.ViewHomeNewsItemBinding
import com.dranotro.android.utils.backend.content.ContentItem

import io.dranotro.common.RegularHaunt
import io.dranotro.common.adapters.ListAdapter
import io.dranotro.common.openFragment
import io.dranotro.content.ContentFragment
import io.dranotro.content.jumpToReference
import io.dranotro.firebase.ContentSubscriber

import org.parceler.Parcels

class HomeNewsView(context: Context, attrs: AttributeSet?) : ListView(context, attrs) {

    private val adapter = Adapter(context)
    /**
     * Mirrors the adapter's contents so the click listener can index by position; setItems updates
     * both together.
     */
    private var items: List<ContentItem> = emptyList()
    private val contentSubscriber: ContentSubscriber

    init {
        setAdapter(adapter)

        setOnItemClickListener { _, _, pos, _ ->
            val item = items[pos]
            if (item.JumpToReferencedItem) {
                item.jumpToReference(context.findFragmentActivity())
            } else {
                context.findFragmentActivity().openFragment(ContentFragment::class) {
                    putParcelable("io.dranotro.ITEM", Parcels.wrap(item))
                }
            }
        }

        val haunt = RegularHaunt.getBlocking(context)
        val types = mutableListOf<ContentSubscriber.Type>()
        // A store subscription is added only when the haunt has a storeId; Global is always
        // appended after it.
        haunt.storeId?.let { types.add(ContentSubscriber.Type.Store(it)) }
        types.add(ContentSubscriber.Type.Global)
        contentSubscriber = ContentSubscriber(context, "homenews", *types.toTypedArray()) { content ->
            setItems(content?.contentItems ?: emptyList())
            adapter.setClickable(content != null && content.contentHasDetails)
        }
    }

    private fun setItems(items: List<ContentItem>) {
        this.items = items
        adapter.setItems(items)
    }

    fun dispose() {
        contentSubscriber.dispose()
    }

    private class Adapter(context: Context) : ListAdapter<ContentItem>(context, R.layout.view_home_news_item, emptyList()) {

        private var clickable: Boolean = false

        fun setClickable(clickable: Boolean) {
            this.clickable = clickable
        }

        override fun fillView(context: Context, view: View, item: ContentItem) {
            val binding = ViewHomeNewsItemBinding.bind(view)
            binding.title.text = item.Title
            binding.image.apply {
                // The image stays visible only when loadMedia returns a non-empty result.
                isVisible = !loadMedia(item.mainMedia, android.R.color.transparent).isNullOrEmpty()
            }
        }

        /**
         * Rows that jump to a reference stay enabled even while clickable is false.
         */
        override fun isEnabled(position: Int): Boolean = clickable || getItem(position).JumpToReferencedItem

    }
}

/**
 * Walks up the context wrappers until the hosting activity is found.
 */
private fun Context.findFragmentActivity(): FragmentActivity {
    var current = this
    while (current !is FragmentActivity) {
        // Throws IllegalArgumentException if the chain reaches a context that is not a
        // ContextWrapper before finding a FragmentActivity.
        current = requireNotNull(current as? ContextWrapper).baseContext
    }
    return current
}
