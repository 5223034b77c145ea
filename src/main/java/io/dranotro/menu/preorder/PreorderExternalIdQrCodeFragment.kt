/*
 * Shows a bottom sheet with a QR code of an external id, and optionally the same id as plain text
 * with a message. Both values are read from the fragment arguments each time they are used, so the
 * no-argument constructor is only usable when arguments are set some other way. The binding is
 * created in onCreateView and filled in onViewCreated, which depends on that call order.
 */
package io.dranotro.menu.preorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dranotro.android.databinding.FragmentPreorderExternalIdQrCodeBinding

class PreorderExternalIdQrCodeFragment() : BottomSheetDialogFragment() {

    // Kept in the arguments, so the fragment the system re-creates after a rotation has them too.
    constructor(externalId: String, showCodeAsText: Boolean) : this() {
        arguments = bundleOf("externalId" to externalId, "showCodeAsText" to showCodeAsText)
    }

    /**
     * requireArguments throws when there are no arguments, and the !! throws when the id key is
     * missing.
     */
    private val externalId get() = requireArguments().getString("externalId")!!
    private val showCodeAsText get() = requireArguments().getBoolean("showCodeAsText")

    /**
     * Set in onCreateView, before onViewCreated reads it.
     */
    private lateinit var binding: FragmentPreorderExternalIdQrCodeBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPreorderExternalIdQrCodeBinding
            .inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.qrCode.setContent(externalId)

        // The message and the text code are shown or hidden together.
        binding.message.visibility = if (showCodeAsText) View.VISIBLE else View.GONE
        binding.code.visibility = if (showCodeAsText) View.VISIBLE else View.GONE

        binding.code.text = externalId
    }

}
