/*
 * Shows content items from a ContentSubscriber as a swipeable slider with arrows, a dot indicator
 * and timed auto-advance. The subscriber's callback goes to setContent, which stores the items,
 * refreshes the inner Adapter, sets visibility and restarts the timer. The Adapter reads that
 * stored content on every count and bind. Auto-advance is one Runnable posted on the view's
 * handler, and every scroll callback reposts it. dispose cancels the pending slide and releases
 * the subscription; sizing is delegated to RatioHelper.
 */
package io.dranotro.widget

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.dranotro.android.databinding.ViewHomeSliderBinding
import com.dranotro.android.databinding.ViewHomeSliderItemBinding
import io.dranotro.common.PagerPoolAdapter
import io.dranotro.common.openFragment
import io.dranotro.content.ContentFragment
import io.dranotro.content.jumpToReference
import io.dranotro.firebase.ContentSubscriber
import io.dranotro.model.content.TagContentItemIds
import org.parceler.Parcels
import java.util.concurrent.TimeUnit

class HomeSliderView(context: Context, set: AttributeSet?) : RelativeLayout(context, set) {
    private val binding = ViewHomeSliderBinding.inflate(LayoutInflater.from(context), this)
    private val ratioHelper = RatioHelper(context, set)
    private var content: TagContentItemIds? = null

    private val adapter = Adapter()
    /**
     * Moves forward one page and wraps after the last: with 3 items, page 2 becomes (2 + 1) % 3 =
     * 0. It is only posted while the count exceeds one.
     */
    private val runnableAutoSlide = Runnable { binding.pager.currentItem = (binding.pager.currentItem + 1) % adapter.count }
    private val contentSubscriber: ContentSubscriber

    init {
        binding.pager.adapter = adapter
        binding.indicator.setViewPager(binding.pager)
        // The dots follow the item count only through the adapter's observer.
        adapter.registerDataSetObserver(binding.indicator.dataSetObserver)
        // No bounds check here; ViewPager clamps an out-of-range index to the valid pages.
        binding.arrowLeft.setOnClickListener { binding.pager.currentItem = binding.pager.currentItem - 1 }
        binding.arrowRight.setOnClickListener { binding.pager.currentItem = binding.pager.currentItem + 1 }
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            // This fires for swipes, arrow taps and the auto-slide itself, so each movement
            // cancels the pending slide and schedules a fresh full interval.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                enableAutoScroll()
            }
            override fun onPageSelected(position: Int) {
                binding.arrowLeft.visibility = if (position > 0) View.VISIBLE else View.GONE
                // Uses >= so the right arrow is hidden on the last page, and also when there are
                // no items.
                binding.arrowRight.visibility = if (position >= adapter.count - 1) View.GONE else View.VISIBLE
            }
        })


        // Created after the pager, indicator and listeners are wired, so a delivery arriving at
        // this point finds them in place. Each delivery replaces the current content.
        contentSubscriber = ContentSubscriber(context, "homeslider", ContentSubscriber.Type.Global) { setContent(it) }
    }

    private fun setContent(content: TagContentItemIds?) {
        this.content = content
        // Refreshes the pager and, through the observer registered in init, the dots before
        // visibility is decided below.
        adapter.notifyDataSetChanged()
        if (!content?.contentItems.isNullOrEmpty()) {
            binding.pager.visibility = View.VISIBLE
            binding.arrowLeft.visibility = if (binding.pager.currentItem > 0) View.VISIBLE else View.GONE
            binding.arrowRight.visibility = if (binding.pager.currentItem < adapter.count - 1) View.VISIBLE else View.GONE
            // The dots appear only for two or more items; a single slide shows just the pager.
            binding.indicator.visibility = if ((content?.contentItems?.size ?: 0) > 1) View.VISIBLE else View.GONE
            enableAutoScroll()
        } else {
            binding.pager.visibility = View.GONE
            binding.arrowLeft.visibility = View.GONE
            binding.arrowRight.visibility = View.GONE
            binding.indicator.visibility = View.GONE
            // Null or empty content hides everything and cancels any pending slide, so the
            // runnable cannot fire against a zero count.
            handler?.removeCallbacks(runnableAutoSlide)
        }
    }

    /**
     * Without this call, a posted slide and the subscription stay active after the view is
     * discarded.
     */
    fun dispose() {
        handler?.removeCallbacks(runnableAutoSlide)
        contentSubscriber.dispose()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = ratioHelper.onMeasure(this, widthMeasureSpec, heightMeasureSpec) { w, h -> super.onMeasure(w, h) }
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page whenever the
        // bounds change.
        if (changed) adapter.notifyDataSetChanged()
    }

    private fun enableAutoScroll() {
        // getHandler returns null while the view is detached, so nothing is scheduled before
        // attach.
        val handler = handler ?: return
        // Removing first keeps at most one slide pending. The interval is in seconds: 5 gives a
        // 5000 ms delay. A null interval disables auto-advance.
        handler.removeCallbacks(runnableAutoSlide)
        val interval = content?.contentRotationInterval
        if (interval != null && adapter.count > 1) {
            handler.postDelayed(runnableAutoSlide, TimeUnit.SECONDS.toMillis(interval))
        }
    }

    inner class Adapter : PagerPoolAdapter<ViewHomeSliderItemBinding>(context, 7) {
        // POSITION_NONE: pages are rebuilt on every notifyDataSetChanged
        override fun getItemPosition(obj: Any): Int = POSITION_NONE
        override fun getCount(): Int {
            return content?.contentItems?.size ?: 0
        }

        override fun createViewBinding(container: ViewGroup): ViewHomeSliderItemBinding = ViewHomeSliderItemBinding.inflate(inflater, container, false)

        override fun bindView(binding: ViewHomeSliderItemBinding, position: Int) {
            val content = content ?: return
            val item = content.contentItems[position]

            // The branches are checked in order: media type 1 makes the page inert even if the
            // item also jumps or has details, then a reference jump, then the details screen.
            if (item.getMainMedia()?.type == 1) {
                binding.root.isClickable = false
            } else if (item.JumpToReferencedItem) {
                binding.root.setOnClickListener { item.jumpToReference(context.findActivity()) }
            } else if (content.contentHasDetails) {
                // The item is handed over parcelled under the "io.dranotro.ITEM" key.
                binding.root.setOnClickListener { context.findActivity().openFragment(ContentFragment::class) { putParcelable("io.dranotro.ITEM", Parcels.wrap(item)) } }
            } else {
                binding.root.isClickable = false
            }

            binding.media.loadMedia(item.getMainMedia())
            binding.name.text = item.Title
        }

        /**
         * Pages go back to the pool unclickable with their media cleared, so a reused page does
         * not show the previous item.
         */
        override fun unbindView(binding: ViewHomeSliderItemBinding) {
            binding.root.isClickable = false
            binding.media.loadMedia(null)
        }

        // Unwraps ContextWrappers until the hosting activity is reached
        private fun Context.findActivity(): FragmentActivity {
            var current: Context = this
            while (current !is FragmentActivity) {
                // Throws if the wrapper chain ends before a FragmentActivity is found.
                current = requireNotNull(current as? ContextWrapper).baseContext
            }
            return current
        }
    }
}
