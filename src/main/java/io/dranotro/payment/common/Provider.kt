package io.dranotro.payment.common

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.core.app.ComponentActivity
import androidx.fragment.app.Fragment

/**
 * Meta information on a payment provider
 *
 * @param type The payment type handled by this provider, also used as request code when the
 * payment activity is started.
 */
open class Provider(
    val type: Int,
) {

    /**
     * Resource id of the preferences of this provider, or null if there are none.
     */
    open val preferencesResId: Int? = null

    /**
     * Hook to intercept the selection of this provider before the payment ui is presented.
     * Returns false by default.
     */
    open suspend fun interceptSelection(activity: ComponentActivity): Boolean {
        return false
    }

    /**
     * Provider specific configuration check.
     *
     * @return true if payment operations possible, false if not, null if there's no such thing.
     */
    open suspend fun isConfigured(application: Application): Boolean? {
        return null
    }

    /**
     * Open the provider specific preferences, if necessary. Does nothing by default.
     */
    open fun openPreferences(activity: ComponentActivity) { }

    /**
     * Pass an app service to the provider. Ignored by default.
     */
    open fun setAppService(appServices: Any) { }

    /**
     * Each payment Activity is started through its Provider, which knows the activity to start and
     * puts the payment request into the intent extras.
     */
    protected var activityClass: Class<out Activity>? = null
    fun startPayment(activity: Activity, type: Type) {
        val intent = Intent(activity, activityClass)
        // Each request type goes under its own extra key, so the started activity knows the
        // request by which key is present. A new Type subclass needs a branch here and in the
        // fragment overload.
        when (type) {
            is Type.Balance -> intent.putExtra(BALANCE, type)
            is Type.Preorder -> intent.putExtra(PREORDER, type)
            is Type.Transaction -> intent.putExtra(TRANSACTION, type)
            is Type.PreAuth -> intent.putExtra(PREAUTH, type)
            is Type.Withdraw -> intent.putExtra(WITHDRAW, type)
        }
        // The provider type is the request code, so the result comes back tagged with it. It must
        // be non-negative for a result to be returned.
        activity.startActivityForResult(intent, this.type)
    }

    fun startPayment(fragment: Fragment, type: Type) {
        // requireContext throws if the fragment is not attached.
        val intent = Intent(fragment.requireContext(), activityClass)
        when (type) {
            is Type.Balance -> intent.putExtra(BALANCE, type)
            is Type.Preorder -> intent.putExtra(PREORDER, type)
            is Type.Transaction -> intent.putExtra(TRANSACTION, type)
            is Type.PreAuth -> intent.putExtra(PREAUTH, type)
            is Type.Withdraw -> intent.putExtra(WITHDRAW, type)
        }
        // Started from the fragment, the result goes to the fragment's onActivityResult, not the
        // activity's.
        fragment.startActivityForResult(intent, this.type)
    }

    /**
     * Keys carry the package name so they don't collide with other extras in the same intent.
     */
    companion object {
        /**
         * Intent extra keys of the payment request types
         */
        internal const val BALANCE = "io.dranotro.payment.common.BALANCE"
        internal const val PREORDER = "io.dranotro.payment.common.PREORDER"
        internal const val TRANSACTION = "io.dranotro.payment.common.TRANSACTION"
        internal const val PREAUTH = "io.dranotro.payment.common.PREAUTH"
        internal const val WITHDRAW = "io.dranotro.payment.common.WITHDRAW"
    }
}
