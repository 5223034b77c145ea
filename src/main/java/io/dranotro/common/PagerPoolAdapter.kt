/*
 * Recycles page view bindings for a ViewPager through a pool of fixed capacity. instantiateItem
 * takes a binding from the pool or creates one, binds it to the position and adds its root to the
 * container. destroyItem reads the binding back from the root's tag, unbinds it, removes the view
 * and returns the binding to the pool. Subclasses supply creation, binding and unbinding, and the
 * page object handed to the pager is the root view itself.
 */
package io.dranotro.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pools
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.PagerAdapter

abstract class PagerPoolAdapter<T : ViewBinding>(context: Context, capacity: Int) : PagerAdapter() {

	private val pool = Pools.SimplePool<T>(capacity)

	protected val context: Context = context
	protected val inflater: LayoutInflater = LayoutInflater.from(context)

	/**
	 * Each page's key object is its root view, so reference identity is enough to match them.
	 */
	override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

	override fun instantiateItem(container: ViewGroup, position: Int): View {
		val viewBinding = obtainViewBinding(container, position)
		val view = viewBinding.root
		container.addView(view)
		return view
	}

	override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
		val view = obj as View
		releaseViewBinding(container, view, position)
	}

	protected abstract fun bindView(binding: T, position: Int)

	protected abstract fun createViewBinding(container: ViewGroup): T

	protected abstract fun unbindView(binding: T)

	private fun obtainViewBinding(container: ViewGroup, position: Int): T {
		// acquire returns null while the pool is empty, as for the first pages shown, so a new
		// binding is created then.
		var viewBinding = pool.acquire()
		if (viewBinding == null) {
			viewBinding = createViewBinding(container)
			// The binding is kept on its root view so destroyItem can find it again.
			viewBinding.root.tag = viewBinding
		}
		bindView(viewBinding, position)
		return viewBinding
	}

	private fun releaseViewBinding(container: ViewGroup, view: View, position: Int) {
		@Suppress("UNCHECKED_CAST")
		val viewBinding = view.tag as T
		unbindView(viewBinding)
		container.removeView(viewBinding.root)
		// When the pool already holds capacity bindings, release returns false and this binding is
		// simply dropped.
		pool.release(viewBinding)
	}
}
