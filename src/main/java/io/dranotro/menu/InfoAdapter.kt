/*
 * Shows a list of Info entries, each with optional media, a title and a message, and pauses the
 * previously playing item's video when another item starts playing. activePosition holds the
 * adapter position of the item whose media last started. Starting media in a different item sends
 * the MEDIA_UPDATE payload to the old position, and that item then only pauses its video instead
 * of rebinding. Detaching the tracked item also pauses it and clears the tracking.
 */
package io.dranotro.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranotro.android.databinding.AdapterMenuInfoBinding
import io.dranotro.model.Info

class InfoAdapter(context: Context, private val info: List<Info>) : RecyclerView.Adapter<InfoAdapter.ViewHolder>() {

    class ViewHolder(val binding: AdapterMenuInfoBinding) : RecyclerView.ViewHolder(binding.root)

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    // PAGE AND MEDIA
    private var activePosition: Int? = null

    /**
     * All binding happens here. A MEDIA_UPDATE payload only pauses the video, while any other
     * call, whether its payloads are empty or different, rebinds every field.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.contains(MEDIA_UPDATE)) {
            holder.binding.media.pauseVideo()
        } else {
            val info = info[position]

            holder.binding.media.visibility = if (info.pictureUrl.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // If item 3 starts while activePosition is 0, item 0 gets notifyItemChanged with the
            // payload and pauses, and activePosition becomes 3. Playing the item that is already
            // active returns early and leaves the state unchanged.
            holder.binding.media.loadMedia(info.toMedia(), onPlay = {
                activePosition?.let { oldPosition ->
                    if (oldPosition != holder.bindingAdapterPosition) {
                        notifyItemChanged(oldPosition, MEDIA_UPDATE)
                    } else {
                        return@loadMedia
                    }
                }
                activePosition = holder.bindingAdapterPosition
            })

            holder.binding.title.visibility = if (info.title.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            holder.binding.title.text = info.title

            holder.binding.message.visibility = if (info.message.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            holder.binding.message.text = info.message
        }
        // The base call only forwards to the two-argument overload, which does nothing here.
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Pauses a scrolled-off item only when it is the tracked one, and clearing the tracking means
     * a later play elsewhere does not notify a position that is no longer shown.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        activePosition?.let { active ->
            val position = holder.bindingAdapterPosition
            if (active == position) {
                holder.binding.media.pauseVideo()
                activePosition = null
            }
        }
        super.onViewDetachedFromWindow(holder)
    }

    private companion object {
        // Payload telling a bound item to pause its video
        private const val MEDIA_UPDATE = "io.dranotro.media.UPDATE"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = AdapterMenuInfoBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * Left empty because all binding goes through the payload overload above.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = Unit

    override fun getItemCount() = info.size
}
