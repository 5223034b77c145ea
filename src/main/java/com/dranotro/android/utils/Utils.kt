package com.dranotro.android.utils

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import io.dranotro.common.openFragment

object Utils {
    fun isValidEMailAddress(text: CharSequence?): Boolean =
        !text.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches()

    /**
     * Opens the fragment named [className] with [arguments] (see io.dranotro.common.openFragment).
     */
    fun openFragment(activity: FragmentActivity, className: String, arguments: Bundle?, replace: Boolean) =
        activity.openFragment(className, replace) { arguments?.let { putAll(it) } }

    /** True when a permission request gave results and all are granted. */
    fun isGranted(permissions: Array<String>, grantResults: IntArray): Boolean =
        permissions.isNotEmpty() && grantResults.size == permissions.size &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    /** Shows [empty] instead of [recycler] while the recycler's adapter has no items. */
    fun updateEmpty(recycler: RecyclerView, empty: View) {
        val isEmpty = (recycler.adapter?.itemCount ?: 0) == 0
        recycler.visibility = if (isEmpty) View.GONE else View.VISIBLE
        empty.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }
}
