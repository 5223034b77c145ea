/*
 * Serves views that are already built as ViewPager pages. Each page object is the view itself: it
 * is added to the container when instantiated and removed when destroyed, so isViewFromObject
 * compares identity.
 */
package com.dranotro.android.utils.adapters

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages that are given views, titled [titles]; the lists may grow, followed by
 * notifyDataSetChanged.
 */
class PagerViewAdapter(private val titles: List<CharSequence>, private val views: List<View>) : PagerAdapter() {
    override fun getCount() = views.size

    /**
     * Null when there are fewer titles than views.
     */
    override fun getPageTitle(position: Int) = titles.getOrNull(position)

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        views[position].also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
