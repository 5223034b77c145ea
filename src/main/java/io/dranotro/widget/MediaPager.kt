/*
 * Shows a list of media as swipeable pages with left and right arrows and a fallback image.
 * Assigning media, or urls, which wraps each string in a Media, refreshes MediaAdapter, returns to
 * the first page and resets the arrows. After that, page selection keeps the arrows in step. The
 * adapter reads media and placeholderResId at bind time, so a changed placeholder only affects
 * pages bound later. RatioHelper controls measurement.
 */
package io.dranotro.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.dranotro.android.R
import com.dranotro.android.databinding.AdapterMediaPagerBinding
import com.dranotro.android.databinding.ViewMediaPagerBinding
import io.dranotro.common.PagerPoolAdapter
import io.dranotro.model.content.Media

class MediaPager(context: Context, set: AttributeSet?) : RelativeLayout(context, set) {
    private val binding = ViewMediaPagerBinding.inflate(LayoutInflater.from(context), this)
    private val ratioHelper = RatioHelper(context, set)

    var placeholderResId: Int? = null

    /**
     * Derived from media each time it is read. Setting it replaces media with entries that carry
     * only a url.
     */
    var urls: List<String>
        get() = media.map { it.url }
        set(value) {
            media = value.map { Media(url = it) }
        }

    var media: List<Media> = emptyList()
        set(value) {
            field = value
            binding.innerPager.adapter?.notifyDataSetChanged()
            // After the refresh, the pager jumps to page 0. The arrows are then set directly: the
            // left one is hidden, and the right one is shown only for two or more items.
            currentIndex = 0
            binding.arrowLeft.visibility = View.GONE
            binding.arrowRight.visibility = if (value.size <= 1) View.GONE else View.VISIBLE
        }

    var currentIndex: Int
        get() = binding.innerPager.currentItem
        set(value) {
            binding.innerPager.currentItem = value
        }

    /**
     * Applied to both arrows and stored; the default of 1 leaves them fully opaque.
     */
    var arrowAlpha: Float = 1f
        set(value) {
            binding.arrowLeft.alpha = value
            binding.arrowRight.alpha = value
            field = value
        }

    init {
        // ViewPager clamps, so a tap that would go past either end stays on the current page.
        binding.arrowLeft.setOnClickListener { currentIndex -= 1 }
        binding.arrowRight.setOnClickListener { currentIndex += 1 }
        binding.innerPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                binding.arrowLeft.visibility = if (position > 0) View.VISIBLE else View.GONE
                // With an empty list, size - 1 is -1, so the right arrow stays hidden.
                binding.arrowRight.visibility = if (position >= media.size - 1) View.GONE else View.VISIBLE
            }
        })
        // Attached last in init; the media setter uses a safe call on the adapter.
        binding.innerPager.adapter = MediaAdapter(context)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        ratioHelper.onMeasure(this, widthMeasureSpec, heightMeasureSpec) { w, h -> super.onMeasure(w, h) }

    private inner class MediaAdapter(context: Context) : PagerPoolAdapter<AdapterMediaPagerBinding>(context, 7) {
        // POSITION_NONE: pages are rebuilt on every notifyDataSetChanged
        override fun getItemPosition(obj: Any): Int = POSITION_NONE

        override fun getCount(): Int {
            return media.size
        }

        override fun createViewBinding(container: ViewGroup) = AdapterMediaPagerBinding.inflate(inflater, container, false)

        override fun bindView(binding: AdapterMediaPagerBinding, position: Int) {
            // The placeholder, or else the fallback drawable, is passed for every page.
            binding.root.loadMedia(media[position], placeholderResId ?: R.drawable.bg_header_fallback_news)
        }

        override fun unbindView(binding: AdapterMediaPagerBinding) {
            // Cleared pages fall back to the fixed drawable, not to placeholderResId.
            binding.root.loadMedia(null, R.drawable.bg_header_fallback_news)
        }
    }
}
