package io.dranotro.common

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.R
import kotlin.reflect.KClass

/**
 * Shows a new [klass] screen in the activity's fragment container. [replace] puts it in place of
 * the current screen, else on top of it; back returns to the screen before.
 */
fun <T : Fragment> FragmentActivity.openFragment(
    klass: KClass<out T>,
    replace: Boolean = true,
    arguments: (Bundle.() -> Unit)? = null
) = openFragment(klass.java.name, replace, arguments)

/**
 * The same by class name; an unknown name throws [Fragment.InstantiationException].
 */
fun FragmentActivity.openFragment(
    className: String,
    replace: Boolean = true,
    arguments: (Bundle.() -> Unit)? = null
) {
    val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
    fragment.arguments = Bundle().apply { arguments?.invoke(this) }
    val transaction = supportFragmentManager.beginTransaction()
    if (replace) transaction.replace(R.id.fragment_container, fragment) else transaction.add(R.id.fragment_container, fragment)
    if (supportFragmentManager.findFragmentById(R.id.fragment_container) != null) transaction.addToBackStack(null)
    transaction.commit()
}

inline fun <reified T : Fragment> FragmentActivity.openFragment(noinline arguments: (Bundle.() -> Unit)? = null) =
    openFragment(T::class, true, arguments)

@JvmName("openFragmentIn")
fun <T : Fragment> openFragment(
    activity: FragmentActivity,
    klass: KClass<out T>,
    replace: Boolean = true,
    arguments: (Bundle.() -> Unit)? = null
) = activity.openFragment(klass, replace, arguments)
