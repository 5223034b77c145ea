/*
 * Builds one button for each payment provider that has a preferences screen; clicking a button
 * opens that provider's preferences in the current activity.
 */
package io.dranotro.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranotro.android.DrawerFragment
import com.dranotro.android.databinding.AdapterPaymentSettingsAdapterBinding
import com.dranotro.android.databinding.FragmentPaymentSettingsBinding
import io.dranotro.payment.common.Payment
import io.dranotro.payment.common.Provider

class PaymentSettingsFragment : DrawerFragment() {
    private lateinit var binding: FragmentPaymentSettingsBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPaymentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Providers whose preferencesResId is null are left out, so an empty provider list, or one
        // where no provider has preferences, leaves the container empty.
        val providers = ArrayList<Provider>()
        for (provider in Payment.provider) {
            if (provider.preferencesResId != null) {
                providers.add(provider)
            }
        }
        for (provider in providers) {
            // Inflated without attaching, so the addView below adds each button in provider order.
            val button = AdapterPaymentSettingsAdapterBinding.inflate(layoutInflater, binding.paymentProvider, false)
            // The non-null assertion relies on the filter above; the root view takes the resource
            // id as its label.
            button.root.setText(provider.preferencesResId!!)
            button.root.setOnClickListener {
                provider.openPreferences(requireActivity())
            }
            binding.paymentProvider.addView(button.root)
        }
    }
}
