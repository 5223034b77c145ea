package io.dranotro.payment

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dranotro.android.R
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.model.menu.amount
import io.dranotro.model.payment.PaymentOption
import io.dranotro.model.profile.balance
import io.dranotro.payment.common.Payment
import io.dranotro.payment.common.PaymentMeta
import io.dranotro.payment.common.Provider
import io.dranotro.payment.common.Type
import kotlinx.coroutines.launch

/**
 * By default, a lone type-17 option is selected without showing the dialog.
 */
class PaymentManager(
    private val fragment: Fragment,
    private val consumerProfileManager: ConsumerProfileManager,
    private val paymentOptions: List<PaymentOption>?,
    private val onSelection: PaymentManager.() -> Unit,
    private val onSuccess: () -> Unit,
    private val onFailure: (() -> Unit)? = null,
    private val onCancel: () -> Unit,
    private val onMissingPaymentMethod: (() -> Unit)? = null,
    private val defaultToOnly: Boolean = paymentOptions.isSingleRabobank,
    private val transactionType: BalanceTransactionType = BalanceTransactionType.Purchase
) {
    private var paymentOption: Pair<PaymentOption, Provider>? = null
    /**
     * A null option list counts as empty, which makes isFunctional false.
     */
    private val enhancedPaymentOptions = Payment.enhance(paymentOptions.orEmpty())

    /**
     * Whether any supported payment option is available.
     */
    val isFunctional = enhancedPaymentOptions.any()

    fun getSelectedPaymentOption(): Pair<PaymentOption, Provider>? = paymentOption

    /**
     * Displays a native selector UI amongst all the payment options. Next steps will be triggered by to one of the callbacks you declared for this payment manager.
     */
    fun displaySelection() {
        // With no supported options, the missing-method callback ends the flow; without that
        // callback, the dialog still opens, empty.
        if (enhancedPaymentOptions.isEmpty()) {
            onMissingPaymentMethod?.let {
                return it()
            }
        }
        if (defaultToOnly) {
            // singleOrNull yields null for zero or several options, so the dialog is shown
            // instead.
            paymentOption = enhancedPaymentOptions.singleOrNull()
            if (paymentOption != null) {
                onSelection()
                return
            }
        }
        // The dialog is not cancelable, so it closes only when an item or Cancel is picked, and
        // each path reports back.
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(when (transactionType) {
                BalanceTransactionType.Purchase -> R.string.payment_purchase
                BalanceTransactionType.Payout -> R.string.payment_withdraw
            })
            .setSingleChoiceItems(
                PaymentProviderAdapter(
                    fragment.requireContext(),
                    enhancedPaymentOptions
                ), -1
            ) { dialog, position ->
                dialog.dismiss()
                val option = enhancedPaymentOptions[position]
                fragment.lifecycleScope.launch {
                    // If the provider intercepts the choice, the selection is cleared and onCancel
                    // fires instead of onSelection.
                    if (option.second.interceptSelection(fragment.requireActivity())) {
                        return@launch cancelSelection()
                    }
                    this@PaymentManager.paymentOption = option
                    onSelection()
                }

            }
            .setNegativeButton(R.string.cancel) { _, _ -> cancelSelection() }
            .setCancelable(false)
            .show()
    }

    private fun cancelSelection() {
        paymentOption = null
        onCancel()
    }

    /**
     * Starts the payment by handing over control to the concrete payment provider.
     */
    fun startPayment(chainId: Long, orderId: Long, total: LocalizablePrice) {
        // Does nothing until an option has been selected.
        val paymentOption = paymentOption ?: return
        paymentOption.second.startPayment(
            fragment,
            Type.Preorder(paymentOption.first, chainId, orderId, total.amount, total.CurrencyCode, meta)
        )
    }

    /**
     * Starts the payment by handing over control to the concrete payment provider.
     */
    fun startPayment(orderId: Long, amount: LocalizablePrice) {
        val paymentOption = paymentOption ?: return
        paymentOption.second.startPayment(
            fragment,
            Type.Balance(paymentOption.first, orderId, amount.amount, amount.CurrencyCode)
        )

    }

    /**
     * Starts a pre-authorization by handing over control to the concrete payment provider.
     */
    fun startPreAuth() {
        val paymentOption = paymentOption ?: return
        paymentOption.second.startPayment(fragment, Type.PreAuth(paymentOption.first))
    }

    /**
     * Forwards the [onActivityResult] method from your fragment to this payment manager so it can interpret the response and dispatch the next step to one of the callbacks you declared for this payment manager.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode is ignored; only resultCode decides the next step.
        when (resultCode) {
            Activity.RESULT_OK -> onSuccess()
            // Goes to the missing-method callback, or to onCancel when none was given.
            Activity.RESULT_FIRST_USER -> (onMissingPaymentMethod ?: onCancel)()
            else -> {
                // Uses onFailure if given; otherwise a lone type-17 option cancels, and any other
                // setup reopens the selector for another choice.
                onFailure?.let { it() }
                    ?: if (paymentOptions.isSingleRabobank) onCancel()
                    else displaySelection()
            }
        }
    }

    /**
     * Read on each access, so a preorder carries the balance current when the payment starts.
     */
    private val meta get() = PaymentMeta(consumerProfileManager.current.value.balance.amount)

    companion object {
        enum class BalanceTransactionType { Purchase, Payout }
        // True only for exactly one option of type 17; a null list or several options give false.
        private val Iterable<PaymentOption>?.isSingleRabobank: Boolean get() = this?.singleOrNull()?.Type == PaymentOption.TYPE_RABOBANK
    }
}
