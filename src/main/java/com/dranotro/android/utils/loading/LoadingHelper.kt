package com.dranotro.android.utils.loading

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dranotro.android.R
import io.dranotro.loading.LoadingInterface
import io.dranotro.log.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads a screen's data in the background while its progress view shows, then lets the screen
 * veto the content or fills and shows it; a failed load shows the error view. The screen is a
 * fragment (for as long as its view lives) or an activity.
 */
class LoadingHelper<T>(private val loading: LoadingInterface<T>) {

    fun start() {
        val progress = loading.findViewById<View>(R.id.progress)
        val error = loading.findViewById<View>(R.id.error_stub)
        // Without a content layout the loading layout itself stands for the content.
        val content = loading.findViewById<View?>(R.id.content) ?: progress.parent as View
        progress.visibility = View.VISIBLE
        error.visibility = View.GONE
        val owner = (loading as? Fragment)?.viewLifecycleOwner ?: loading as LifecycleOwner
        owner.lifecycleScope.launch(Dispatchers.Main) {
            val result = runCatching { withContext(Dispatchers.IO) { loading.loadInBackground() } }
            progress.visibility = View.GONE
            result.onSuccess {
                if (!loading.vetoContentInflate(it)) {
                    content.visibility = View.VISIBLE
                    loading.fillContentView(content, it)
                }
            }.onFailure {
                L.e("Loading failed", it)
                error.visibility = View.VISIBLE
            }
        }
    }
}
