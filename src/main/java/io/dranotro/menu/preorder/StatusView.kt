/*
 * Shows a preorder's progress as a step text over a horizontal bar, both built in code.
 * onPreorderChange recomputes both from the response's state tag on every call, and activity
 * results are ignored.
 */
package io.dranotro.menu.preorder

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dranotro.android.R
import io.dranotro.model.menu.Tag
import io.dranotro.model.menu.preorder.PreorderHistoryResponse

/**
 * The status tab of a preorder: which of the states of its parent state tag it has reached.
 */
class StatusView(context: Context) : LinearLayout(context), PreorderHistoryFragment.Listener {
    private val step = TextView(context)
    private val progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        orientation = VERTICAL
        // This is 16 dp in pixels by screen density, for example 32 px at density 2.
        val padding = resources.displayMetrics.density.times(16).toInt()
        setPadding(padding, padding, padding, padding)
        addView(step)
        addView(progress, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

    override fun onPreorderChange(fragment: Fragment, response: PreorderHistoryResponse, parentStateTag: Tag?) {
        val states = parentStateTag?.subTags.orEmpty()
        // This gives the one-based position of the current state among the sub-tags, for example 2
        // of 4 for the second of four. An unknown state or a missing parent tag gives 0, and with
        // no sub-tags the bar has max 0.
        val reached = states.indexOfFirst { it.id == response.stateTagId } + 1
        step.text = context.getString(R.string.preorder_status_d_d, reached, states.size)
        progress.max = states.size
        progress.progress = reached
    }
}
