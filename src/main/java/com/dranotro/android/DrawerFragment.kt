package com.dranotro.android

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/**
 * Base of the screens shown in [SplashActivity]: their title and subtitle in the toolbar (the
 * screen's own `toolbar` view if it has one, else the activity's), the drawer toggle or an up
 * arrow, and their drawer item.
 */
open class DrawerFragment : Fragment() {
    /** True shows the drawer toggle, false an up arrow that goes back. */
    protected var mShowDrawerToggle = false

    var title: CharSequence? = null
        set(value) {
            field = value
            host?.supportActionBar?.title = value
        }

    var subtitle: CharSequence? = null
        set(value) {
            field = value
            host?.supportActionBar?.subtitle = value
        }

    private val host get() = activity as? SplashActivity

    fun setTitle(@StringRes resId: Int) {
        title = getString(resId)
    }

    /** The drawer item that this screen belongs to, or 0. */
    open fun getDrawerItemId(): Int = 0

    override fun onResume() {
        super.onResume()
        val host = host ?: return
        host.setToolbar(view?.findViewById<Toolbar>(R.id.toolbar), mShowDrawerToggle)
        title?.let { host.supportActionBar?.title = it }
        subtitle?.let { host.supportActionBar?.subtitle = it }
        host.setSelectedItem(getDrawerItemId())
    }

    /** True when the screen handled back itself. */
    open fun onBackPressed(): Boolean = false

    open fun onDrawerStateChanged(newState: Int) {}

    fun resetBackstack() {
        host?.resetBackstack()
    }

    /** Closes this screen: back to the one before, or out of the app if it is the first. */
    fun finish() {
        val manager = parentFragmentManager
        if (manager.backStackEntryCount > 0) manager.popBackStack() else activity?.finish()
    }
}
