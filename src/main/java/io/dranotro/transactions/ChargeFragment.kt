/*
 * Lets the user enter an amount to add to a balance and starts a payment for it.
 * vetoContentInflate takes the first balance provider and aborts with a Failure result when that
 * provider has no charge configs. Otherwise it builds a PaymentManager whose callbacks read
 * toCharge and report the outcome. Each text edit replaces toCharge and refreshes the preview. The
 * update button checks the provider limits before opening the payment selection, and the outcome
 * is published as a fragment result under FRAGMENT_RESULT.
 */
package io.dranotro.transactions

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import com.dranotro.android.R
import io.dranotro.datacollector.DataCollector
import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.model.profile.BalanceProvider
import io.dranotro.payment.PaymentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChargeFragment : BaseBalanceFragment() {

    /**
     * The amount to add. The payment callback reads it when it runs, so the latest typed value is
     * what gets charged.
     */
    private var toCharge: LocalizablePrice = LocalizablePrice.EMPTY
    private var status: Status? = null
    /**
     * Receivers get the ordinal, not the name, so reordering these constants changes what they
     * read.
     */
    enum class Status {
        Success,
        Failure,
        Dismiss
    }

    companion object {
        private const val FRAGMENT_RESULT =
            "io.dranotro.transactions.ChargeFragment.FRAGMENT_RESULT"
        private const val RESULT_STATUS = "io.dranotro.transactions.ChargeFragment.RESULT_STATUS"
    }

    /**
     * updateUI gets both the amount and current + amount, the balance after charging; a balance of
     * 10 with 5 typed previews 15.
     */
    private fun setToCharge(toCharge: LocalizablePrice) {
        this.toCharge = toCharge
        updateUI(toCharge, current + this.toCharge)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(R.string.balance_charge)

        binding.amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
                // Runs on every keystroke and builds the new value by copying the previous
                // toCharge with the value from amountFromText.
                setToCharge(toCharge.copy(amountFromText(s, start, before, count)))
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.update.setOnClickListener {
            val limits = balanceProvider.Limits
            // Each bound is checked only when Limits and that bound are non-null. With a minimum
            // of 5 and 3 entered, the minimum toast shows and no payment starts.
            if (limits?.minChargeAmount != null && toCharge < limits.minChargeAmount) {
                Toast.makeText(
                    requireContext(), requireContext().getString(
                        R.string.balance_charge_min_amount_s, limits.minChargeAmount.format()
                    ), Toast.LENGTH_LONG
                ).show()
            } else if (limits?.maxChargeAmount != null && toCharge > limits.maxChargeAmount) {
                Toast.makeText(
                    requireContext(), requireContext().getString(
                        R.string.balance_charge_max_amount_s, limits.maxChargeAmount.format()
                    ), Toast.LENGTH_LONG
                ).show()
            } else {
                paymentManager.displaySelection()
            }
        }

        // Runs off the main thread; when DataCollector.get returns null, nothing is collected.
        lifecycleScope.launch(Dispatchers.IO) {
            val dataCollector = DataCollector.get(DataCollector.Variant.Kount)
            dataCollector?.collect(requireContext())
        }
    }

    override fun vetoContentInflate(providers: List<BalanceProvider?>?): Boolean {
        val provider = providers?.firstOrNull()
        // provider?.ChargeConfigs is null when providers is null or empty or starts with null, so
        // this one check also covers a missing provider and makes the !! below hold.
        if (provider?.ChargeConfigs.isNullOrEmpty()) {
            Toast.makeText(
                requireContext(),
                R.string.balance_charge_no_config,
                Toast.LENGTH_LONG
            ).show()
            setStatus(Status.Failure)
            finish()
            return true
        }
        balanceProvider = provider!!

        // The success callback sends Success and closes the screen. A failure only records Failure
        // and leaves the screen open, and cancel does nothing.
        paymentManager = PaymentManager(
            this,
            consumerProfileManager,
            balanceProvider.ChargeConfigs ?: emptyList(),
            { paymentManager.startPayment(balanceProvider.BalanceProviderId, toCharge) },
            {
                Toast.makeText(
                    requireContext(),
                    R.string.balance_charge_success,
                    Toast.LENGTH_LONG
                ).show()
                setStatus(Status.Success)
                finish()
            },
            onFailure = { setStatus(Status.Failure) },
            onCancel = {}
        )

        return !paymentManager.isFunctional
    }

    override fun fillContentView(v: View, data: List<BalanceProvider?>?) {
        // Relies on balanceProvider having been assigned by vetoContentInflate.
        current = balanceProvider.Balance
        setToCharge(current.copy(0))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        paymentManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set only when no Success or Failure was, as all use the same result key.
        if (status == null) setStatus(Status.Dismiss)
    }

    private fun setStatus(status: Status) {
        this.status = status
        // All statuses share one request key and carry only the ordinal.
        setFragmentResult(
            FRAGMENT_RESULT,
            bundleOf(RESULT_STATUS to status.ordinal)
        )
    }
}
