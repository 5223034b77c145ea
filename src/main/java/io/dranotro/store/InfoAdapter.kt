/*
 * Shows the content items of one TagContentItemIds in a RecyclerView, each as media, a title and a
 * Markdown message. setContent replaces the whole set and redraws every row. The item count and
 * the stable ids read the same list. Binding then decides for each row whether a tap jumps to a
 * referenced item, opens a ContentFragment with the item, or does nothing.
 */
package io.dranotro.store

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dranotro.android.R
import com.dranotro.android.databinding.AdapterStoreInfoBinding
import io.dranotro.common.markwon
import io.dranotro.common.openFragment
import io.dranotro.content.ContentFragment
import io.dranotro.content.jumpToReference
import io.dranotro.model.content.TagContentItemIds
import org.parceler.Parcels

class InfoAdapter(
    private val activity: FragmentActivity,
) : RecyclerView.Adapter<InfoAdapter.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(activity)
    private var content: TagContentItemIds? = null

    init {
        // Stable ids come from each item's ContentId, so the items in one content set are expected
        // to carry distinct ids.
        setHasStableIds(true)
    }

    fun setContent(content: TagContentItemIds?) {
        this.content = content
        notifyDataSetChanged()
    }

    /**
     * A null content gives zero rows, so no bind or id lookup runs before setContent supplies a
     * list.
     */
    override fun getItemCount() = content?.contentItems.orEmpty().size

    override fun getItemId(position: Int) = content?.contentItems.orEmpty()[position].ContentId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            AdapterStoreInfoBinding.inflate(inflater, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val content = this.content ?: return
        val item = content.contentItems[position]
        holder.binding.media.loadMedia(item.mainMedia, R.drawable.bg_header_fallback_news)
        holder.binding.title.text = item.Title
        activity.markwon.setMarkdown(holder.binding.message, item.Message)
        // Order matters: JumpToReferencedItem wins over contentHasDetails. Every branch sets the
        // listener because views are recycled. The else branch also clears clickability, since
        // setting a listener makes the view clickable.
        when {
            item.JumpToReferencedItem -> {
                holder.itemView.setOnClickListener { item.jumpToReference(activity) }
            }
            content.contentHasDetails -> {
                holder.itemView.setOnClickListener {
                    activity.openFragment<ContentFragment> {
                        putParcelable("io.dranotro.ITEM", Parcels.wrap(item))
                    }
                }
            }
            else -> {
                holder.itemView.setOnClickListener(null)
                holder.itemView.isClickable = false
            }
        }
    }

    class ViewHolder(
        val binding: AdapterStoreInfoBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
