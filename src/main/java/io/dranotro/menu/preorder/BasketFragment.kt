/*
 * Drives the preorder basket screen. It binds the shared visible basket to form controls (delivery
 * option and location, dates, slot, survey questions, reusable packaging, student number and legal
 * consent), shows prices and stock in a header, and submits the order. Each edit writes into the
 * basket and then calls onBasketChanged, which is also the bus subscriber for BasketChangeEvent;
 * that method checks the basket's Firestore state first and redraws only while the basket is open.
 * onOrderClick validates the form, builds a FirestoreBasketRequest, and either posts it or hands
 * it to a PaymentManager when the price is positive. When the state turns ORDERED,
 * ensureBasketIsOpen records the preorder id and then starts payment or calls continueWorkflow,
 * which clears the visible basket and opens the preorder history.
 */
package io.dranotro.menu.preorder

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.edit
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.doOnTextChanged
import androidx.lifecycle.lifecycleScope

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.firebase.firestore.ListenerRegistration
import com.dranotro.android.R
import com.dranotro.android.databinding.MenuBasketBinding
import com.dranotro.android.databinding.MenuBasketDateBinding
import com.dranotro.android.databinding.MenuBasketSurveyMultiselectBinding
import com.dranotro.android.databinding.MenuBasketSurveyTextBinding
import com.dranotro.android.databinding.ViewPreorderHeaderBinding
import com.dranotro.android.utils.backend.content.CustomOption
import com.dranotro.android.utils.backend.content.QuestionType
import com.dranotro.android.utils.otto.BasketChangeEvent
import com.squareup.moshi.adapter
import com.squareup.otto.Subscribe

import dagger.hilt.android.AndroidEntryPoint

import io.dranotro.bus
import io.dranotro.api.Backend
import io.dranotro.common.formatDate
import io.dranotro.common.backend
import io.dranotro.common.getPreferences
import io.dranotro.common.openFragment
import io.dranotro.common.adapters.HintListAdapter
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.firebase.SnapshotWrapper
import io.dranotro.log.L
import io.dranotro.menu.Utils
import io.dranotro.menu.preorder.model.FirestoreBasket
import io.dranotro.menu.preorder.model.FirestoreBasketRequest
import io.dranotro.model.IdNamePair
import io.dranotro.model.menu.DeliveryOption
import io.dranotro.model.menu.StockLevel
import io.dranotro.model.menu.getAmount
import io.dranotro.model.menu.orEmpty
import io.dranotro.model.menu.sum
import io.dranotro.model.payment.PaymentOption
import io.dranotro.moshi.Lexi
import io.dranotro.moshi.MoshiAdapters
import io.dranotro.moshi.fromJsonNonNull
import io.dranotro.payment.PaymentManager
import io.dranotro.repositories.ContentRepository
import io.dranotro.theme.DranotroTheme
import io.dranotro.worker.Worker

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.FormatStyle
import java.time.temporal.WeekFields
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class BasketFragment : Hilt_BasketFragment() {

    /**
     * Live Firestore listener for the week's stock document. updateStock removes and replaces it
     * on every call and onDestroyView removes it, so one registration is kept at a time.
     */
    private var stockRegistration: ListenerRegistration? = null
    private lateinit var prefs: SharedPreferences
    /**
     * Copied from the basket the first time its state is seen as ORDERED. Once set,
     * ensureBasketIsOpen returns early so the post-order step does not run twice, and the payment
     * callback starts payment instead of posting the order again.
     */
    private var preorderId: Long? = null

    /**
     * Inflated in onCreateView, so nothing may touch it from onCreate; onCreate only sets fields
     * that do not need views.
     */
    internal lateinit var binding: MenuBasketBinding
    /**
     * Bound to the same root as binding, so the header views are part of the basket layout rather
     * than a separate inflation.
     */
    private lateinit var headerBinding: ViewPreorderHeaderBinding
    /**
     * Taken from Basket.visibleBasket with a non-null assertion in onCreate, so a basket must be
     * made visible before this fragment is created.
     */
    internal lateinit var basket: Basket
    /**
     * Set only when recurring dates are allowed. It reads the date from the clicked view's tag, so
     * addDeliveryDates must tag each remove button with its LocalDate.
     */
    private var removeDateClickListener: View.OnClickListener? = null
    /**
     * Created per order attempt in onOrderClick and cleared in continueWorkflow. While it is null,
     * postOrder attaches no payment option and ensureBasketIsOpen skips the provider step.
     */
    private var paymentManager: PaymentManager? = null
    /**
     * Kept so updateUi can reselect the basket's delivery option after each change; stays null
     * when the preorder defines no delivery options.
     */
    private var deliveryOptionAdapter: HintListAdapter<DeliveryOption>? = null
    /**
     * Built from the fragment context and reused for survey rows, date rows and the header price
     * table. It is separate from the inflater passed to onCreateView.
     */
    private lateinit var inflater: LayoutInflater

    private lateinit var backend: Backend

    @Inject
    lateinit var consumerProfileManager: ConsumerProfileManager

    @Inject
    lateinit var contentRepository: ContentRepository
    /**
     * Old-style stock map keyed as "<day-of-week ordinal>_<product id>"; null until setStockLevels
     * receives data or after updateStock clears it.
     */
    private var stockLevels: Map<String, StockLevel>? = null

    /**
     * Runs before onCreateView, so prefs, backend, inflater and basket are ready when the views
     * are built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflater = LayoutInflater.from(requireContext())
        prefs = requireContext().getPreferences("preferences")
        backend = requireContext().backend
        basket = Basket.visibleBasket!!
    }

    /**
     * Wires each control to the basket in a fixed order and ends with onBasketChanged, so the
     * first render reflects the stored basket and preferences. Controls the preorder does not use
     * are hidden.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order button is Compose content that updateOrderButton replaces on every change;
        // this strategy ties disposal to the view tree's lifecycle, so the composition does not
        // outlive the fragment's view.
        binding.order.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        updateProducts()

        updateStock()

        // Shown only when the preorder defines at least one reusable packaging system.
        binding.reusablePackagingContainer.isVisible = basket.preorder.ReusablePackagingSystems.isNullOrEmpty().not()
        // The state is restored before the listener is attached, so restoring it neither saves the
        // preference again nor mutates the basket.
        binding.reusablePackaging.isChecked = prefs.getBoolean(REUSABLE_PACKAGING_CHECKED, false)
        binding.reusablePackaging.setOnCheckedChangeListener { _, checked ->
            prefs.edit {
                putBoolean(REUSABLE_PACKAGING_CHECKED, checked)
            }
            // Mutates the basket before redrawing so onBasketChanged already sees the new
            // packaging choice.
            basket.mutateReusablePackagingSystemId(checked)
            onBasketChanged()
        }

        // Guests must type first and last name, which onOrderClick requires; logged-in users send
        // no name fields at all.
        if (!backend.isLoggedIn) {
            binding.firstNameContainer.visibility = View.VISIBLE
            binding.lastNameContainer.visibility = View.VISIBLE
        }
        // The email field is locked to the account user name, and onOrderClick sends no email for
        // logged-in users.
        if (backend.isLoggedIn) {
            binding.email.setText(backend.username)
            binding.email.isEnabled = false
        }

        // Handle delivery options
        val deliveryOptions = basket.preorder.DeliveryOptions
        if (!deliveryOptions.isNullOrEmpty()) {
            // Item ids are delivery option Ids, so the id that the spinner passes to
            // onItemSelected is the option's Id; the hint entry shows the please-choose text.
            deliveryOptionAdapter = object : HintListAdapter<DeliveryOption>(deliveryOptions, requireContext(), R.string.please_choose) {
                override fun getText(item: DeliveryOption): CharSequence = item.Name.orEmpty()
                override fun getItemId(item: DeliveryOption) = item.Id
            }
            binding.deliveryOption.adapter = deliveryOptionAdapter

            // The location choice is stored as the adapter item id. This spinner only gets an
            // adapter once a delivery option with locations is selected below.
            binding.deliveryLocation.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    basket.deliveryLocationId = id
                    onBasketChanged()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }

            binding.deliveryOption.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // Selecting an option rebuilds the location spinner from that option's Locations.
                // It then reselects the position that indexOfEnabled finds for the location id
                // already stored in the basket.
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    basket.deliveryOptionId = id

                    val deliveryOption = basket.preorder.DeliveryOptions?.firstOrNull {
                        it.Id == id
                    }
                    val packagingLabel = deliveryOption?.getPackagingLabel(requireContext())
                    binding.run {
                        // The packaging row is visible only when the selected option yields a
                        // non-empty packaging label.
                        deliveryPackagingContainer.isVisible= !packagingLabel.isNullOrEmpty()
                        deliveryPackaging.text = packagingLabel
                    }
                    val locations = deliveryOption?.Locations
                    if (!locations.isNullOrEmpty()) {
                        binding.deliveryLocationContainer.visibility = View.VISIBLE
                        val adapter = DeliveryLocationAdapter(locations, requireContext())
                        binding.deliveryLocation.adapter = adapter
                        val deliveryLocationId = basket.deliveryLocationId
                        val position = adapter.indexOfEnabled(DeliveryLocationMatcher(deliveryLocationId))
                        binding.deliveryLocation.setSelection(position)
                    } else {
                        // Without locations the picker is hidden, and updateOrderButton no longer
                        // requires a location for this option.
                        binding.deliveryLocationContainer.visibility = View.GONE
                    }
                    onBasketChanged()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        } else {
            // With no delivery options both pickers stay hidden, and updateOrderButton treats
            // delivery as already chosen.
            binding.deliveryOptionContainer.visibility = View.GONE
            binding.deliveryLocationContainer.visibility = View.GONE
        }

        // Dates only apply to the whole basket when hasGlobalDates is set. Recurring preorders get
        // a list of removable dates plus an add button; all others get a single tappable date.
        if (basket.hasGlobalDates) {
            if (basket.preorder.IsReoccuringAllowed) {
                binding.deliveryDates.baselineAlignedChildIndex = 1
                binding.deliveryDate.visibility = View.GONE
                binding.deliveryDatesAdd.visibility = View.VISIBLE
                binding.deliveryDatesAdd.setOnClickListener {
                    onDeliveryDateClick()
                }

                // Removal subtracts the tagged date from basket.dates and then rebuilds every row
                // from the basket, rather than removing only the clicked row.
                removeDateClickListener = View.OnClickListener { view ->
                    (view.tag as? LocalDate)?.let { date ->
                        basket.mutateDates(basket.dates - date)
                    }
                    addDeliveryDates() // Rebuild from data
                }

                addDeliveryDates()
            } else {
                binding.deliveryDates.baselineAlignedChildIndex = 0
                binding.deliveryDate.visibility = View.VISIBLE
                // Shows the first date, or nothing when none is set; tapping opens the picker
                // preselected on that date.
                binding.deliveryDate.text = basket.dates.firstOrNull()?.formatDate(FormatStyle.FULL)
                binding.deliveryDate.setOnClickListener {
                    onDeliveryDateClick(basket.dates.firstOrNull())
                }
                binding.deliveryDatesAdd.visibility = View.GONE
            }
        } else {
            binding.deliveryDatesContainer.visibility = View.GONE
        }

        // The slot view reports the chosen slot, or null, back to this callback. The basket stores
        // only the slot's time and the screen is redrawn.
        if (!basket.preorder.Slots.isNullOrEmpty()) {
            binding.slot.update(requireActivity(), lifecycleScope, basket) {
                basket.slot = it?.time
                onBasketChanged()
            }
        } else {
            binding.slotContainer.visibility = View.GONE
        }

        binding.commentContainer.isGone = true

        // Each supported question adds a row to the table and writes answers straight into the
        // question object. onOrderClick later reads those objects for the mandatory check; typing
        // does not trigger a redraw.
        basket.survey?.forEach { question ->
            when (question.Type) {
                QuestionType.ShortText, QuestionType.LongText -> {
                    val childBinding = MenuBasketSurveyTextBinding.inflate(inflater, binding.table, true)
                    childBinding.text.text = question.QuestionText
                    if (question.IsMandatory) {
                        // Mandatory questions get an asterisk after their text and a mandatory
                        // hint inside the input.
                        childBinding.text.append("*")
                        childBinding.textInput.setHint(R.string.mandatory)
                    }
                    childBinding.textInput.setText(question.Comment)
                    childBinding.textInput.doOnTextChanged { text, _, _, _ ->
                        question.Comment = text?.toString()
                    }
                }
                QuestionType.MultiSelect, QuestionType.MultiSelect2 -> {
                    // Only single-choice selection is handled. A question with any other
                    // SelectionMax is logged and skipped, so it gets no row.
                    if (question.SelectionMax != 1) {
                        L.e("Unsupported embedded Survey Question property: SelectionMax != 1")
                        return@forEach
                    }

                    val childBinding = MenuBasketSurveyMultiselectBinding.inflate(inflater, binding.table, true)
                    childBinding.text.text = question.QuestionText
                    if (question.IsMandatory) {
                        childBinding.text.append("*")
                    }

                    // A plain ArrayAdapter would show each option's toString, so both the closed
                    // view and the dropdown replace it with the option's Text.
                    childBinding.spinnerInput.adapter = object : ArrayAdapter<CustomOption>(
                        requireContext(),
                        android.R.layout.simple_spinner_dropdown_item,
                        question.CustomOptions
                    ) {
                        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                            (super.getView(position, convertView, parent) as TextView).apply {
                                text = getItem(position)?.Text
                            }

                        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
                            (super.getDropDownView(position, convertView, parent) as TextView).apply {
                                text = getItem(position)?.Text
                            }
                    }

                    // Only the first stored selection id is restored. An id that matches no option
                    // leaves the spinner at its default position.
                    val selectionId = question.SelectionIds?.firstOrNull()
                    if (selectionId != null) {
                        val index = question.CustomOptions.indexOfFirst { option ->
                            option.Id == selectionId
                        }
                        if (index > -1) {
                            childBinding.spinnerInput.setSelection(index)
                        }
                    }
                    childBinding.spinnerInput.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            // Stores a one-element list with the option at the chosen position, in
                            // line with the SelectionMax of 1 checked above.
                            question.SelectionIds = listOf(question.CustomOptions[position].Id)
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {
                            question.SelectionIds = null
                        }
                    }
                }
                else -> {
                    L.e("Unsupported embedded Survey QuestionType: ${question.Type.name}")
                }
            }
        }

        // Student number fields appear only for preorders with HasMatNr. The switch and the typed
        // number are kept in preferences, so they carry over to later baskets.
        if (basket.preorder.HasMatNr) {
            binding.studentSwitchContainer.visibility = View.VISIBLE

            val hasStudentSwitch = prefs.getBoolean(STUDENT_SWITCH, false)
            binding.studentSwitch.isChecked = hasStudentSwitch
            binding.matNrContainer.isVisible = hasStudentSwitch

            // Toggling only saves the switch and shows or hides the number field; it does not
            // touch the basket.
            binding.studentSwitch.setOnCheckedChangeListener { _, isChecked ->
                prefs.edit {
                    putBoolean(STUDENT_SWITCH, isChecked)
                }
                binding.matNrContainer.isVisible = isChecked
            }
            binding.studentSwitch.isChecked = hasStudentSwitch
            binding.matNr.setText(prefs.getString(MAT_NR, null))
            binding.matNr.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // Each keystroke saves the number. It is sent to the basket as preorder context 0
                // only while the field is focused and visible, wrapped as a JSON string, so typing
                // 12345 sends "12345" with quotes. The setText above runs before this watcher
                // exists, so restoring the number sends nothing.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (basket.preorder.HasMatNr) {
                        prefs.edit {
                            putString(MAT_NR, s.toString())
                        }
                    }
                    if (binding.matNr.isFocused) {
                        if (binding.matNrContainer.visibility == View.VISIBLE) {
                            basket.updatePreorderContext(0, "\"$s\"")
                        }
                    }
                }
            })
        }

        // The legal text gets this fragment as a reference.
        binding.legal.setContent {
            DranotroTheme {
                LegalTextContent(this@BasketFragment)()
            }
        }
        binding.legalAccept.isGone = true
        // The restored consent is applied before the listener, and each later change is saved and
        // triggers a redraw.
        binding.legalAccept.isChecked = prefs.getBoolean(LEGAL_CHECKED, false)
        binding.legalAccept.setOnCheckedChangeListener { _, isChecked ->
            prefs.edit {
                putBoolean(LEGAL_CHECKED, isChecked)
            }
            onBasketChanged()
        }

        // First full render once all controls are wired.
        onBasketChanged()
    }

    /**
     * Stores old-style stock data and pushes it to the product rows at once; updateStock calls it
     * with null when no stock document applies.
     */
    fun setStockLevels(stockLevels: Map<String, StockLevel>?) {
        this.stockLevels = stockLevels
        updateStockLevels()
    }

    /**
     * True when any product in the Firestore basket has its own stock list. In that case the
     * weekly stock listener and the stockLevels map are bypassed.
     */
    private val hasStockV2: Boolean
        get() = basket.basket.products.any {
            it.stock.isNullOrEmpty().not()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered here and unregistered in onDestroyView, so bus events reach onBasketChanged
        // only while a view exists.
        bus.register(this)
        binding = MenuBasketBinding.inflate(inflater, container, false)
        headerBinding = ViewPreorderHeaderBinding.bind(binding.root)
        return binding.root
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast or a field error:
     * sold-out stock, guest names, pending evaluation, student number, mandatory survey answers,
     * then minimum order value. Only after all of them pass is the request built.
     */
    fun onOrderClick() {
        if (hasSoldOutStock()) {
            Toast.makeText(requireContext(), R.string.basket_stock_sold_out, Toast.LENGTH_SHORT).show()
            return
        }

        val firstName: String
        val lastName: String
        if (!backend.isLoggedIn) {
            firstName = binding.firstName.text.toString()
            if (firstName.isEmpty()) {
                binding.firstName.error = getString(R.string.enter_first_name)
                binding.firstName.requestFocus()
                return
            }
            lastName = binding.lastName.text.toString()
            if (lastName.isEmpty()) {
                binding.lastName.error = getString(R.string.enter_surname)
                binding.lastName.requestFocus()
                return
            }
        } else {
            firstName = ""
            lastName = ""
        }
        // Only guests send an email; for logged-in users it becomes null in the request.
        val email: String = if (!backend.isLoggedIn) binding.email.text.toString() else ""

        // No order is sent while basket.isChecking is true.
        if (basket.isChecking) {
            Toast.makeText(requireContext(), R.string.basket_evaluation_pending, Toast.LENGTH_SHORT).show()
            return
        }

        if (basket.preorder.HasMatNr && binding.matNrContainer.visibility == View.VISIBLE) {
            // A visible student number must be non-empty and carry no error. updateMatNr sets that
            // error from the result stored for context 0.
            if (binding.matNr.error != null || binding.matNr.text.toString().isEmpty()) {
                binding.matNr.error = getString(R.string.basket_mat_nr_invalid)
                binding.matNr.requestFocus()
                return
            }
        }

        val comment = binding.comment.text.toString()

        // Mandatory checks
        basket.survey.orEmpty().forEach { question ->
            if (question.IsMandatory) {
                // A mandatory question counts as answered if it has a non-empty comment or any
                // selection, whatever its type.
                if (question.Comment.isNullOrEmpty() && question.SelectionIds.isNullOrEmpty()) {
                    Toast.makeText(requireContext(), R.string.basket_survey_mandatory, Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }

        // Minimum order value check
        val minOrderValue = basket.deliveryOption?.MinOrderValue
        // An amount of 0 means no minimum. The price compared is computed with orAdditionalCosts =
        // false, the same figure shown as subtotal. With a minimum of 1000, products of 900 and
        // 200 in extra costs, 900 is compared and the order is refused.
        if (minOrderValue.getAmount() != 0L) {
            if (basket.getPrice(orAdditionalCosts = false).getAmount() < minOrderValue.getAmount()) {
                Toast.makeText(requireContext(), R.string.basket_min_order_invalid, Toast.LENGTH_SHORT).show()
                return
            }
        }

        // Without a basket document, or without its id below, the click silently does nothing.
        val basketDocument = basket.basket.document ?: return

        val price = basket.getPrice()
        // Empty strings become null so unset fields are left out. The reusable packaging id is the
        // first system, and only when the box is checked.
        val firestoreBasketRequest = FirestoreBasketRequest(
            basketDocument.id ?: return,
            firstName.takeIf { it.isNotEmpty() },
            lastName.takeIf { it.isNotEmpty() },
            email.takeIf { it.isNotEmpty() },
            "".takeIf { it.isNotEmpty() },
            comment.takeIf { it.isNotEmpty() },
            null,
            price.getAmount(),
            if (binding.reusablePackaging.isChecked) {
                basket.preorder.ReusablePackagingSystems?.firstOrNull()?.Id
            } else {
                null
            }
        )

        // Payment is offered only for a positive price and only if the manager reports itself
        // functional. Otherwise the request is posted at once.
        paymentManager = if (price != null && price.getAmount() > 0) {
            PaymentManager(
                this,
                consumerProfileManager,
                basket.basket.paymentOptions,
                {
                    // Copied to a local so the null check holds for the call. A non-null id means
                    // the order was already posted, so only payment is started for it.
                    val preorderId = preorderId
                    if (preorderId != null) {
                        startPayment(basket.basket.storeId, preorderId, price)
                    } else {
                        postOrder(firestoreBasketRequest)
                    }
                },
                onCancel = {
                    onBasketChanged()
                },
                onSuccess = {
                    if (preorderId != null) {
                        // Continues only when an order was already recorded, since preorderId is
                        // set by ensureBasketIsOpen.
                        continueWorkflow()
                    }
                }
            ).takeIf {
                it.isFunctional
            }
        } else {
            null
        }
        // Posts directly when there is no payment manager or when displaySelection yields null.
        paymentManager?.displaySelection() ?: run {
            postOrder(firestoreBasketRequest)
        }
    }

    /**
     * Rebuilds every product row from scratch on each call, and quantity changes go to
     * basket.mutateQuantity. With V2 stock each row gets its own converted level; otherwise
     * updateStockLevels fills the levels from the week map afterwards.
     */
    private fun updateProducts() {
        headerBinding.products.removeAllViews()
        if (basket.products.any()) {
            headerBinding.products.isVisible = true
            headerBinding.productsEmpty.isVisible = false
            // Digit count of the maximum quantity, for example 3 for a MaxQuantity of 120, passed
            // on to each row.
            val maxQuantityLength = basket.preorder.MaxQuantity.toString().length
            basket.products.forEach {
                headerBinding.products.addView(
                    BasketProductView(
                        requireContext(),
                        it,
                        basket.preorder.MaxQuantity,
                        basket.basket.reusablePackagingTypes?.firstOrNull {
                            // Each row gets the basket's reusable packaging type whose id matches
                            // the product's type id, or null.
                            packaging -> packaging.id == it.reusablePackagingTypeId },
                        maxQuantityLength
                    ) { product, quantity ->
                        basket.mutateQuantity(product, quantity)
                    }.apply {
                        if (hasStockV2) {
                            setStockLevel(it.convertStockToV1())
                        }
                    }
                )
            }
            updateStockLevels()
        } else {
            headerBinding.products.isVisible = false
            headerBinding.productsEmpty.isVisible = true
        }
    }

    /**
     * The total is the price without rewards minus the summed rewards: a price of 12.00 with 2.00
     * in rewards shows 2.00 saved and 10.00 total. The saved row is hidden when the reward sum is
     * null, and the subtotal row appears only when additional costs exist.
     */
    private fun updateTotals() {
        val price = basket.getPrice(includeRewards = false).orEmpty()
        val reward = basket.products.sum { it.getTotal(RewardTotalMapper) }
        headerBinding.subtotal.isVisible = !basket.basket.additionalCosts.isNullOrEmpty()
        headerBinding.priceSubtotal.text = basket.getPrice(includeRewards = false, orAdditionalCosts = false)?.format()
        headerBinding.youSaved.isVisible = reward != null
        headerBinding.priceTotalReward.text = reward?.format()
        headerBinding.priceTotal.text = price.minus(reward).format()
    }

    private fun updateUi() {
        // Restore the selected delivery option
        deliveryOptionAdapter?.also {
            // Reapplied on every change so the spinner follows the basket even after the views are
            // rebuilt.
            val deliveryOptionId = basket.deliveryOptionId
            val pos = it.indexOfEnabled(DeliveryOptionMatcher(deliveryOptionId))
            binding.deliveryOption.setSelection(pos)
        }

        // onBasketChanged calls updateTotals after this, and updateTotals writes the
        // reward-adjusted total into the same view.
        headerBinding.priceTotal.text = basket.getPrice()?.format()

        // A non-zero minimum on the current delivery option shows a hint with its formatted value.
        if (basket.deliveryOption?.MinOrderValue.getAmount() != 0L) {
            binding.basketMinOrderHint.isVisible = true
            binding.basketMinOrderHint.text = getString(R.string.basket_min_order_hint, basket.deliveryOption?.MinOrderValue?.format())
        } else {
            binding.basketMinOrderHint.isGone = true
        }

        updateOrderButton()
        updateReusableSystem()
    }

    private fun updateOrderButton() {
        // Delivery counts as chosen when the preorder has no options, or when an option is chosen
        // and it either has no locations or a location is chosen too.
        val deliveryOptionsDefined = basket.preorder.DeliveryOptions.isNullOrEmpty().not()
        val hasDeliveryOption = if (deliveryOptionsDefined) {
            if (basket.deliveryOptionId != null) {
                val deliveryOption = basket.preorder.DeliveryOptions?.firstOrNull {
                    it.Id == basket.deliveryOptionId
                }
                val deliveryLocationsDefined = deliveryOption?.Locations.isNullOrEmpty().not()
                if (deliveryLocationsDefined) {
                    basket.deliveryLocationId != null
                } else {
                    true
                }
            } else {
                false
            }
        } else {
            true
        }
        val slotsDefined = basket.preorder.Slots.isNullOrEmpty().not()
        // Slots are required only when the preorder defines them, and then the slot view decides
        // validity.
        val hasSlot = if (slotsDefined) {
            binding.slot.hasValidSlot()
        } else {
            true
        }

        // A button that is not ready takes no clicks. onOrderClick runs its own checks on every
        // click.
        val enableOrderButton = basket.isChecking.not() &&
                basket.products.any { it.quantity > 0 } &&
                hasDeliveryOption &&
                (!basket.hasGlobalDates || basket.dates.isNotEmpty()) &&
                hasSlot

        // Content is replaced on every basket change so the button receives the new enabled flag.
        binding.order.setContent {
            DranotroTheme {
                OrderButtonContent(this@BasketFragment, enableOrderButton)()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the fragment starts; onOrderClick does nothing while the basket has no
        // document.
        basket.ensureDocument()
    }

    /**
     * Also called directly with no event after local edits. ensureBasketIsOpen runs first so an
     * ordered or rejected basket is not redrawn. updateUi runs before updateTotals so the
     * reward-adjusted total is the one left on screen.
     */
    @Subscribe
    fun onBasketChanged(
        @Suppress("UNUSED_PARAMETER") event: BasketChangeEvent? = null
    ) {
        if (ensureBasketIsOpen().not()) {
            return
        }

        updateUi()
        updateProducts()
        // Re-registers the stock listener on every change, so a changed single date moves the
        // listener to that date's week.
        updateStock()
        updateTotals()
        Utils.updatePreorderHeaderTable(
            headerBinding.price,
            requireContext(),
            inflater,
            basket.basket.additionalCosts,
            basket.totalDeposit,
            basket.basket.vats
        )
        updateMatNr()
    }

    /**
     * For a Wednesday date, dayOfWeek.ordinal is 2 (Monday is 0), so product 17 reads key "2_17".
     * Without a map or a single date, every row gets null.
     */
    private fun updateStockLevels() {
        // StockV2 has stocks on product level
        if (hasStockV2) {
            return
        }

        val stockLevels = stockLevels
        val selectedDayInt = basket.singleDate?.dayOfWeek?.ordinal
        headerBinding.products.children.mapNotNull {
            it as? BasketProductView
        }.forEach {
            val stockLevel = if (stockLevels != null && selectedDayInt != null) {
                stockLevels["${selectedDayInt}_${it.productId}"]
            } else {
                null
            }
            it.setStockLevel(stockLevel)
        }
    }

    /**
     * Returns true only for OPEN. ORDERED runs the post-order step once and REJECTED finishes the
     * screen; any other state also returns false.
     */
    private fun ensureBasketIsOpen(): Boolean {
        when (basket.basket.state) {
            FirestoreBasket.States.OPEN -> {
                // Everything fine, allow to fill the basket
                return true
            }
            FirestoreBasket.States.ORDERED -> {
                if (preorderId != null) {
                    // Workflow already triggered
                    return false
                }

                preorderId = basket.basket.preorderId
                // Uses the option picked in this fragment's payment manager; with no manager it is
                // null and the workflow continues without a provider.
                val selectedPaymentOption = paymentManager?.getSelectedPaymentOption()?.first
                val preorderId = preorderId
                if (preorderId == null || selectedPaymentOption == null || selectedPaymentOption.Type == PaymentOption.TYPE_TEXT) {
                    // Not paid by PSP
                    continueWorkflow()
                } else {
                    // Redirect to PSP for payment
                    paymentManager?.startPayment(basket.basket.storeId, preorderId, basket.getPrice()!!)
                }
            }
            FirestoreBasket.States.REJECTED -> {
                // Reject basket and terminate
                finish()
            }
        }
        return false
    }

    override fun onDestroyView() {
        // Pairs with onCreateView: the listener is removed and the bus unregistered before the
        // view goes, and basket.cleanItems runs each time the view is destroyed.
        stockRegistration?.remove()
        basket.cleanItems()
        bus.unregister(this)
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are forwarded so the payment manager can finish a provider flow it started.
        paymentManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Mode 0 enables the box and keeps its state, mode 1 forces it on and mode 2 forces it off,
     * and any non-zero mode disables it. A forced change fires the listener from onViewCreated,
     * which saves the preference and updates the basket. The nested redraw sets the same value
     * again, which fires nothing, so this does not loop.
     */
    private fun updateReusableSystem() {
        val deliveryOption = basket.deliveryOption ?: return
        val reusablePackagingSystemMode = deliveryOption.ReusablePackagingSystemMode ?: return
        binding.reusablePackaging.isEnabled = reusablePackagingSystemMode == 0
        binding.reusablePackaging.isChecked = when (reusablePackagingSystemMode) {
            1 -> true // Mandatory
            2 -> false // Forbidden
            else -> binding.reusablePackaging.isChecked // Optional
        }
    }

    /**
     * Opens a date picker bounded by the preorder's open range in the basket's zone; without a
     * range it does nothing. The preselected date, or the range start if there is none, is the
     * initial selection.
     */
    private fun onDeliveryDateClick(preselectedDate: LocalDate? = null) {
        val constraints = basket.preorder.getOpenEndRange(basket.zoneId) ?: return
        val minDate = MoshiAdapters.toDate(constraints.start).time
        val maxDate = MoshiAdapters.toDate(constraints.endInclusive).time
        val picker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(R.string.delivery_date)
            .setSelection(
                preselectedDate?.let { MoshiAdapters.toDate(it) }?.time ?: minDate
            )
            .setCalendarConstraints(CalendarConstraints.Builder()
                .setStart(minDate)
                .setEnd(maxDate)
                .setValidator(CompositeDateValidator.allOf(listOf(
                    DateValidatorPointForward.from(minDate),
                    DateValidatorPointBackward.before(maxDate)
                )))
                .build()
            )
            .build()

        // The handler receives the preselected date, so a single-date edit and a new recurring
        // date can be told apart.
        picker.addOnPositiveButtonClickListener(DeliveryDatePickedHandler(preselectedDate, this, picker))
        picker.show(parentFragmentManager, "DatePicker")
    }

    /**
     * Rebuilds the date rows between the container's first and last child, each row inserted just
     * before the last child, which is the add button. With dates Mon and Wed the container reads:
     * first child, Mon, Wed, add button. Then the slot view and stock are refreshed for the new
     * dates.
     */
    internal fun addDeliveryDates() {
        // Remove all child dates
        while (binding.deliveryDates.childCount > 2) {
            // Removing index 1 again and again deletes every child between the first and the last.
            binding.deliveryDates.removeViewAt(1)
        }

        if (basket.dates.isEmpty()) {
            binding.deliveryDatesAdd.setText(R.string.please_choose)
        } else {
            binding.deliveryDatesAdd.setText(R.string.delivery_date_add)

            basket.dates.forEach { date ->
                // Add a new child date before the last child (add button)
                MenuBasketDateBinding.inflate(inflater, binding.deliveryDates, false).also { childBinding ->
                    childBinding.name.text = date.formatDate(FormatStyle.FULL)
                    // The tag is the only link from the remove button back to its date for
                    // removeDateClickListener.
                    childBinding.remove.tag = date
                    childBinding.remove.setOnClickListener(removeDateClickListener)
                    binding.deliveryDates.addView(
                        childBinding.root,
                        binding.deliveryDates.childCount - 1
                    )
                }
            }
        }
        binding.slot.update(requireActivity(), lifecycleScope, basket) {
            basket.slot = it?.time
            onBasketChanged()
        }

        updateStock()
    }

    /**
     * Reads the result of preorder context 0, the one the student number watcher writes, as a JSON
     * string. "OK" or missing output clears the error, "Expired" shows the expired message, and
     * any other string shows the invalid one. Without a context of type 0 the error is left as it
     * is.
     */
    private fun updateMatNr() {
        basket.basket.preorderContexts?.find {
            it.type == 0
        }?.also { preorderContext ->
            val adapter = Lexi.Moshi.adapter<String>()
            binding.matNr.error = when(preorderContext.outputJson?.let { adapter.fromJsonNonNull(it) }) {
                "OK", null -> null
                "Expired" -> getString(R.string.basket_mat_nr_expired)
                else -> getString(R.string.basket_mat_nr_invalid)
            }
        }
    }

    /**
     * Always drops the previous listener first. With V2 stock nothing is listened to. Without a
     * stock flag or a single date the old map is cleared through setStockLevels(null).
     */
    internal fun updateStock() {
        stockRegistration?.remove()
        stockRegistration = null

        if (hasStockV2) {
            // Stocks are included in the product descriptions
            return
        }

        // Add stock level data if available
        val singleDate = basket.singleDate
        if (basket.basket.hasStock && singleDate != null) {
            lifecycleScope.launch {
                // The path uses the ISO week-based year and week, so a date in early January can
                // belong to week 52 or 53 of the previous year. The listener is scoped to the
                // activity, so Firestore also detaches it when the activity stops.
                stockRegistration = FirebaseUtils.invariant(requireContext())
                    .collection("Menus")
                    .document(basket.basket.menuId.toString())
                    .collection("Years")
                    .document(singleDate.get(WeekFields.ISO.weekBasedYear()).toString())
                    .collection("Weeks")
                    .document(singleDate.get(WeekFields.ISO.weekOfWeekBasedYear()).toString())
                    .collection("Stock")
                    .document("Levels")
                    .addSnapshotListener(requireActivity(), SnapshotWrapper("Stock/Levels", onEvent = StockSnapshotHandler(this@BasketFragment)))
            }
        } else {
            setStockLevels(null)
        }
    }

    /**
     * Text payment options are not handled by a provider, so their id goes into the request here;
     * any other selection is left out. The task object is not stored.
     */
    private fun postOrder(firestoreBasketRequest: FirestoreBasketRequest) {
        val paymentOption = paymentManager?.getSelectedPaymentOption()?.first
        val request = if (paymentOption != null && paymentOption.Type == PaymentOption.TYPE_TEXT) {
            firestoreBasketRequest.copy(paymentOptionId = paymentOption.PaymentOptionId)
        } else {
            firestoreBasketRequest
        }

        object : PostOrderTask(this, request, requireContext()) {}
    }

    /**
     * Clears the shared visible basket and the payment manager, shows a success toast and
     * schedules a worker run 5 seconds later. It then resets the back stack and, when a preorder
     * id exists, opens that preorder in the history.
     */
    internal fun continueWorkflow() {
        Basket.visibleBasket = null
        paymentManager = null

        Toast.makeText(requireContext(), R.string.basket_success, Toast.LENGTH_LONG).show()

        Worker.async(requireContext(), 5, TimeUnit.SECONDS, "Volatiles")

        // Captured before the reset so it is still available for opening the history afterwards.
        val activity = requireActivity()
        resetBackstack()
        preorderId?.also { preorderId ->
            activity.openFragment(PreordersHistoryFragment::class, arguments = PreorderBundleWriter(preorderId))
        }
    }

    private fun hasSoldOutStock(): Boolean {
        // Products sold out
        if (basket.basket.products.any { product ->
            product.stock.orEmpty().any { stock -> stock.level < product.quantity }
        }) {
            return true
        }

        // Old stock definitions
        val stockLevels = stockLevels ?: return false
        // Without a map or a single selected date nothing counts as sold out; for 3 ordered and 2
        // remaining the order is blocked.
        val selectedDayInt = basket.singleDate?.dayOfWeek?.ordinal ?: return false

        return basket.products.any { product ->
            stockLevels["${selectedDayInt}_${product.id}"]?.remaining?.let {
                it < product.quantity
            } == true
        }
    }

    /**
     * Preference keys are not tied to a basket, so the choices carry over between preorders.
     */
    private companion object {
        private const val REUSABLE_PACKAGING_CHECKED = "io.dranotro.REUSABLE_PACKAGING_CHECKED"
        private const val STUDENT_SWITCH = "io.dranotro.STUDENT_SWITCH"
        private const val MAT_NR = "io.dranotro.MAT_NR"
        private const val LEGAL_CHECKED = "io.dranotro.preorder.LEGAL_CHECKED"
    }
}
