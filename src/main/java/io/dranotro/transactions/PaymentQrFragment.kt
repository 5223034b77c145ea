/*
 * A drawer screen that shows the payment QR Compose content at full screen brightness. onCreate
 * enables the drawer toggle and reports the shortcut as used. The view is then inflated and filled
 * with PaymentQrComposeView. Brightness is raised when the view is created and restored when the
 * view is destroyed.
 */
package io.dranotro.transactions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranotro.android.DrawerFragment
import com.dranotro.android.R
import com.dranotro.android.databinding.PaymentQrBinding
import dagger.hilt.android.AndroidEntryPoint
import io.dranotro.common.Shortcuts
import io.dranotro.transactions.paymentqr.PaymentQrComposeView

@AndroidEntryPoint(DrawerFragment::class)
class PaymentQrFragment : Hilt_PaymentQrFragment() {
    private lateinit var binding: PaymentQrBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mShowDrawerToggle = true
        Shortcuts.reportUsed(requireContext(), "shortcutPaymentQR")
    }

    override fun getDrawerItemId(): Int
        = R.id.drawer_item_payment_qr

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = PaymentQrBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.paymentQrCompose.setContent {
            PaymentQrComposeView()
        }

        // 1f is full brightness, applied to this window only.
        setScreenBrightness(1f)
    }

    override fun onDestroyView() {
        // -1 clears the override, so the user's own brightness setting applies again.
        setScreenBrightness(-1f)
        super.onDestroyView()
    }

    private fun setScreenBrightness(screenBrightness: Float) {
        val lp = requireActivity().window.attributes
        lp.screenBrightness = screenBrightness
        // Reassigning the attributes applies the change; editing the returned object alone does
        // not.
        requireActivity().window.attributes = lp
    }
}
