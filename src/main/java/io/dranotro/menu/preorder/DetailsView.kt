/*
 * Shows one preorder's details inside a scrolling view and lets the user pay for it, give
 * feedback, open rewards, and edit or delete it. The host must call onPreorderChange first,
 * because it stores the preorder that every click handler and the hasChanges check read. That call
 * fills every section and rebuilds the product rows. startEditing can then enable quantity
 * changes, and each change updates the preorder's products in place and refreshes the total.
 * Payment results reach the current PaymentManager through onActivityResult.
 */
package io.dranotro.menu.preorder

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.dranotro.android.R
import com.dranotro.android.databinding.ViewPreorderDetailsBinding
import com.dranotro.android.databinding.ViewPreorderHeaderBinding

import io.dranotro.common.format
import io.dranotro.common.formatDate
import io.dranotro.common.toZonedDateTime
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.loyalty.FullscreenRedemptionActivity
import io.dranotro.menu.Utils
import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.model.menu.Tag
import io.dranotro.model.menu.amount
import io.dranotro.model.menu.sum
import io.dranotro.model.menu.preorder.PreorderHistoryResponse
import io.dranotro.model.menu.preorder.PreorderProduct
import io.dranotro.model.menu.preorder.sum
import io.dranotro.payment.PaymentManager

import java.time.LocalDate
import java.time.ZoneId

class DetailsView(
    context: Context,
    private val consumerProfileManager: ConsumerProfileManager,
    onDoneClickListener: View.OnClickListener,
) : ScrollView(context), PreorderHistoryFragment.Listener {
    /**
     * Kept only while a payment flow is open so onActivityResult can forward results to it;
     * cleared on success, on cancel, or when the manager is not functional.
     */
    private var paymentManager: PaymentManager? = null

    /**
     * Reading this before onPreorderChange has run throws, so every click listener set up in init
     * depends on that call having happened first.
     */
    internal lateinit var preorder: PreorderHistoryResponse

    private val inflater = LayoutInflater.from(context)

    /**
     * Inflates the details layout and attaches it to this ScrollView.
     */
    private val binding = ViewPreorderDetailsBinding.inflate(inflater, this)
    /**
     * The header views are looked up inside the same inflated root, so they are part of the
     * details layout rather than a separate inflation.
     */
    private val headerBinding = ViewPreorderHeaderBinding.bind(binding.root)

    internal var onEditComplete: (() -> Unit)? = null

    init {
        // Opens the questionnaire only when it has questions, passing the preorder id and a copy
        // of the questions as extras.
        binding.feedback.setOnClickListener {
            val questionnaire = preorder.questionnaire
            if (!questionnaire.isNullOrEmpty()) {
                Intent(context, QuestionsActivity::class.java).apply {
                    putExtra("io.dranotro.PREORDER_ID", preorder.id)
                    putParcelableArrayListExtra("io.dranotro.QUESTIONS", ArrayList(questionnaire))
                }.also {
                    context.startActivity(it)
                }
            }
        }
        binding.rewards.setOnClickListener {
            // Collects every product's rewards into one list; if getIntent returns null, nothing
            // is started.
            FullscreenRedemptionActivity.getIntent(
                context,
                preorder.products.flatMap { it.rewards.orEmpty() }
            )?.also(context::startActivity)
        }
        binding.save.apply {
            setOnClickListener {
                // A confirmation dialog appears only when some quantity differs from its default;
                // otherwise a short toast is shown instead.
                if (hasChanges) {
                    AlertDialog.Builder(context)
                        .setTitle(R.string.basket_save_title)
                        .setMessage(R.string.basket_save_message)
                        .setPositiveButton(R.string.yes) { _, _ -> SaveChangesAction(context, this@DetailsView) }
                        .setNegativeButton(R.string.no, null)
                        .show()
                } else {
                    Toast.makeText(context, R.string.no_changes, Toast.LENGTH_SHORT).show()
                }
            }
        }
        binding.delete.setOnClickListener {
            AlertDialog.Builder(context)
                .setTitle(R.string.basket_delete_title)
                .setMessage(R.string.basket_delete_message)
                .setPositiveButton(R.string.yes) { _, _ -> DeleteAction(context, this@DetailsView) }
                .setNegativeButton(R.string.no, null)
                .show()
        }
        binding.done.setOnClickListener(onDoneClickListener)
    }

    override fun onPreorderChange(fragment: Fragment, preorder: PreorderHistoryResponse, tag: Tag?) {
        this.preorder = preorder
        binding.container.visibility = View.VISIBLE
        if (preorder.isEditable) {
            binding.editable.visibility = View.VISIBLE
            binding.editable.text = HtmlCompat.fromHtml(
                context.getString(R.string.editable_until_s,
                    preorder.editableUntil!!.toZonedDateTime(preorder.timeZoneId).format()
                ),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        } else {
            binding.editable.visibility = View.GONE
        }
        if (preorder.isPayable) {
            binding.payable.visibility = View.VISIBLE
            binding.payable.text = preorder.getPayableUntilLabel(context)
            binding.payable.setOnClickListener {
                // Does nothing when the total price is null. A new PaymentManager is created on
                // each click, and it is stored and shown only if it reports isFunctional.
                preorder.getTotalPrice()?.let { totalPrice ->
                    PaymentManager(
                        fragment,
                        consumerProfileManager,
                        preorder.paymentOptions,
                        { startPayment(preorder.storeId, preorder.id, totalPrice) },
                        {
                            paymentManager = null
                            Toast.makeText(context, R.string.preorder_paid, Toast.LENGTH_LONG).show()
                        },
                        onCancel = { paymentManager = null })
                        .takeIf { it.isFunctional }
                        .also { paymentManager = it }
                        ?.displaySelection()
                }
            }
        } else {
            binding.payable.visibility = View.GONE
        }
        val questionnaire = preorder.questionnaire
        if (!questionnaire.isNullOrEmpty()) {
            binding.feedback.visibility = View.VISIBLE
            binding.feedback.setText(
                if (questionnaire.any { question -> question.answer != null }) {
                    R.string.preorder_feedback_view
                } else {
                    R.string.preorder_feedback_give
                }
            )
        } else {
            binding.feedback.visibility = View.GONE
        }
        binding.rewards.visibility = if (preorder.products.any { product -> !product.rewards.isNullOrEmpty() }) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Column width for quantities is the digit count of the largest quantity, e.g. 3 and 12
        // give 2, and no products gives 0 and so width 1.
        val maxLength = (preorder.products.map { product -> product.quantity }.maxOrNull() ?: 0).toString().length
        // Rows are rebuilt on every call. They start disabled, and the quantity callback only acts
        // after startEditing enables them.
        headerBinding.products.removeAllViews()
        for (product in preorder.products) {
            headerBinding.products.addView(
                BasketProductView(
                    context,
                    product,
                    product.quantity,
                    product.reusablePackagingType,
                    maxLength,
                    ::productQuantityChange,
                ).apply { isEnabled = false }
            )
        }
        // Sums each product's rewards and then all products. A null result falls back to EMPTY, so
        // the "you saved" row appears only for a positive amount.
        val totalReward = preorder.products.sum { product -> product.rewards.orEmpty().sum() } ?: LocalizablePrice.EMPTY
        headerBinding.youSaved.visibility = if (totalReward.amount > 0) View.VISIBLE else View.GONE
        headerBinding.priceTotalReward.text = totalReward.format()
        headerBinding.subtotal.visibility = if (!preorder.additionalCosts.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The subtotal leaves out additional costs and deposit, while the total set by
        // onQuantityChange uses getTotalPrice's defaults.
        headerBinding.priceSubtotal.text = preorder.getTotalPrice(includeAdditionalCosts = false, includeDeposit = false)?.format()

        Utils.updatePreorderHeaderTable(headerBinding.price, fragment.requireContext(), inflater, preorder.additionalCosts, preorder.totalDeposit, null)
        preorder.visibleId.takeIf { !it.isNullOrEmpty() }?.let { visibleId ->
            binding.externalIdContainer.visibility = View.VISIBLE
            binding.externalId.text = visibleId
        } ?: run {
            // Without a visible id the QR button is hidden here too; the QR block below sets its
            // visibility again either way.
            binding.externalIdQrCode.visibility = View.GONE
            binding.externalIdContainer.visibility = View.GONE
        }
        // Mode 1 encodes the visible id, mode 2 the guid, and any other value or null gives no QR
        // data.
        val qrCodeMode = preorder.qrCodeMode ?: 0
        val qrCodeData = when (qrCodeMode) {
            1 -> preorder.visibleId
            2 -> preorder.guid
            else -> null
        }
        // The pick-up QR code is only offered while the order is in a state where it can be picked up
        val isPickUpRelevant = if (tag != null && tag.type == 11) {
            // For a tag of this type, the sub-tag matching the current state decides relevance. No
            // match gives false.
            tag.subTags?.firstOrNull { subTag -> subTag.id == preorder.stateTagId }?.isPickUpState == true
        } else {
            run {
                val latestState = preorder.stateTagId
                // Relevant when the current state is the last non-final sub-tag. For sub-tags
                // placed, ready and collected (final), only "ready" qualifies. With no tag this is
                // null, and the stateTagId check below then rules the QR out.
                val latestRelevantState = tag?.subTags?.lastOrNull { subTag -> !subTag.isFinalState }?.id
                SHOW_PICKUP_QR_IGNORING_STATE_BRANDS.contains("bea") || latestState == latestRelevantState
            }
        }
        // The QR is offered only for a preorder dated today in the store's time zone, with a known
        // state tag, pick-up relevant and not cancelled.
        if (!qrCodeData.isNullOrEmpty() &&
            preorder.preorderDate.toZonedDateTime(preorder.timeZoneId).toLocalDate() == LocalDate.now(ZoneId.of(preorder.timeZoneId)) &&
            preorder.stateTagId != null &&
            isPickUpRelevant
        ) {
            if (!preorder.isCancelled) {
                binding.externalIdQrCode.visibility = View.VISIBLE
                binding.externalIdQrCode.setOnClickListener {
                    PreorderExternalIdQrCodeFragment(qrCodeData, qrCodeMode == 1)
                        .show(fragment.requireActivity().supportFragmentManager, null)
                }
            } else {
                binding.externalIdQrCode.visibility = View.GONE
            }
        } else {
            binding.externalIdQrCode.visibility = View.GONE
        }
        // Falls back to the email when the name is null or empty.
        binding.contact.text = preorder.customerName.takeIf { !it.isNullOrEmpty() }
            ?: preorder.customerEmail
        preorder.deliveryOption?.Name.takeIf { !it.isNullOrEmpty() }?.let { name ->
            binding.deliveryOptionContainer.visibility = View.VISIBLE
            binding.deliveryOption.text = name
        } ?: run {
            binding.deliveryOptionContainer.visibility = View.GONE
        }
        preorder.deliveryLocation.takeIf { !it.isNullOrEmpty() }?.let { location ->
            binding.deliveryLocationContainer.visibility = View.VISIBLE
            binding.deliveryLocation.text = location
        } ?: run {
            binding.deliveryLocationContainer.visibility = View.GONE
        }
        binding.canceled.visibility = if (preorder.isCancelled) View.VISIBLE else View.GONE
        // The refund label is set even when hidden.
        binding.paymentRefundState.visibility = if (preorder.refundState != null) View.VISIBLE else View.GONE
        binding.paymentRefundState.text = preorder.getRefundStateLabel(context)
        // With a time the full date-time is shown, otherwise only the date.
        if (preorder.hasTime) {
            binding.deliveryDateLabel.setText(R.string.delivery_time)
            binding.deliveryDate.text = preorder.preorderDate.toZonedDateTime(preorder.timeZoneId).format()
        } else {
            binding.deliveryDateLabel.setText(R.string.delivery_date)
            binding.deliveryDate.text = preorder.preorderDate.toZonedDateTime(preorder.timeZoneId).formatDate()
        }
        if (preorder.paymentOptionName != null) {
            binding.paymentOptionContainer.visibility = View.VISIBLE
            binding.paymentOption.text = preorder.paymentOptionName
        } else {
            binding.paymentOptionContainer.visibility = View.GONE
        }
        // Sets the total price shown for the current quantities.
        onQuantityChange()
    }

    val hasChanges: Boolean
        get() {
            // Non-editable preorders never report changes, so save just shows the no-changes
            // toast.
            if (!preorder.isEditable) {
                return false
            }
            // Compares each product's live quantity, which productQuantityChange mutates, with its
            // default.
            return preorder.products.any { it.quantity != it.defaultQuantity }
        }

    fun startEditing(onEditComplete: () -> Unit) {
        this.onEditComplete = onEditComplete
        // Product rows become editable only when allowedRefundTypes is not 1.
        val allowEitherRefunds = preorder.allowedRefundTypes != 1
        for (view in headerBinding.products.children) {
            view.isEnabled = allowEitherRefunds
        }
        binding.paymentAllowsRefunds.isVisible = preorder.allowsRefunds
        binding.save.visibility = View.VISIBLE
        binding.delete.visibility = View.VISIBLE
        // The pick-up QR is hidden for the whole edit session.
        binding.externalIdQrCode.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        paymentManager?.onActivityResult(requestCode, resultCode, data)
    }

    private fun productQuantityChange(product: PreorderProduct, delta: Int) {
        // Changes the product inside the stored preorder directly, so hasChanges and getTotalPrice
        // see the new quantity at once.
        product.quantity += delta
        onQuantityChange()
    }

    private fun onQuantityChange() {
        headerBinding.priceTotal.text = preorder.getTotalPrice()?.format()
    }

    private companion object {
        /**
         * Names looked up in the pick-up relevance check of onPreorderChange.
         */
        private val SHOW_PICKUP_QR_IGNORING_STATE_BRANDS = setOf("dranotroGastro", "sanderCatering", "sanderJederzeit")
    }
}
