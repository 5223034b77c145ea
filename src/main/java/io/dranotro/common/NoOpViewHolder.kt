package io.dranotro.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A holder for rows whose views the adapter binds itself.
 */
class NoOpViewHolder(view: View) : RecyclerView.ViewHolder(view)
