/*
 * Loads the backend's balance charge options as a list of BalanceProvider through the loading base
 * class, binds the balance layout in onViewCreated, and turns typed text into a whole amount. The
 * binding is shared state: current's setter and updateUI both write into it, so neither may run
 * before onViewCreated. amountFromText reduces the text to digits, and foldAmount builds the
 * number from them.
 */
package io.dranotro.transactions

import android.os.Bundle
import android.view.View
import com.dranotro.android.R
import com.dranotro.android.databinding.FragmentBalanceBinding
import com.dranotro.android.utils.backend.BackendException
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.model.profile.BalanceProvider
import io.dranotro.payment.PaymentManager
import io.dranotro.loading.LoadingFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * JvmSuppressWildcards keeps the list's JVM signature free of wildcards, so the generated Hilt
 * base class gets exactly the result type of loadInBackground.
 */
@AndroidEntryPoint(LoadingFragment::class)
abstract class BaseBalanceFragment : Hilt_BaseBalanceFragment<List<@JvmSuppressWildcards BalanceProvider?>>() {
    protected lateinit var paymentManager: PaymentManager

    @Inject
    lateinit var consumerProfileManager: ConsumerProfileManager

    protected lateinit var balanceProvider: BalanceProvider
    protected lateinit var binding: FragmentBalanceBinding

    /**
     * Reading current.format() after the assignment shows the new value; if binding is not yet
     * set, this throws.
     */
    protected var current = LocalizablePrice.EMPTY
        set(value) {
            field = value
            binding.balanceCurrent.text = requireContext().getString(R.string.balance_current_s, current.format())
        }

    override val layoutResource = R.layout.fragment_balance
    override fun getDrawerItemId() = R.id.drawer_item_transactions

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentBalanceBinding.bind(view)

        binding.amount.setOnClickListener {
            // Tapping the amount field moves the cursor to the end, so typed digits are appended.
            binding.amount.setSelection(binding.amount.text?.length ?: 0)
        }
    }

    @Throws(BackendException::class)
    override fun loadInBackground() = requireContext().backend.api.getBalanceChargeOptions().unwrap()

    /**
     * Non-digit characters are ignored. For example, "12.34" gives 1234. When the change starts
     * after the first character and removes more than it adds (before > count), the last digit is
     * dropped, giving 123. Very long input overflows Long silently.
     */
    fun amountFromText(s: CharSequence?, start: Int, before: Int, count: Int): Long {
        val digits = s?.mapNotNull { it.toString().toIntOrNull() }.orEmpty()
        return if (start > 0 && before > count && digits.isNotEmpty())
            digits.dropLast(1).foldAmount()
        else
            digits.foldAmount()
    }

    fun updateUI(amount: LocalizablePrice, balance: LocalizablePrice) {
        val newText = amount.format()
        // Equal text is skipped, so setText and the cursor move run only on a real change;
        // balanceNew is refreshed only inside this branch.
        if (newText != "${binding.amount.text}") {
            binding.amount.setText(newText)
            binding.amount.setSelection(newText.length)
            binding.balanceNew.setText(balance.format())
        }
    }

    companion object {
        /**
         * Builds the number from left to right: [1,2,3] gives ((0·10+1)·10+2)·10+3 = 123, and an
         * empty list gives 0.
         */
        private fun List<Int>.foldAmount() = fold(0L) { acc, digit -> 10 * acc + digit }
    }
}
