package io.dranotro.menu.preorder

import com.dranotro.android.DrawerFragment

/**
 * Base of the pre-order screens, shown in the app's host like the other screens.
 */
open class BaseFragment : DrawerFragment()
