/*
 * Lists rows of the qnipsscans table, either every visit entry or, in purchases mode, only the
 * entries for given barcode submission ids, and opens a matching detail screen or receipt when a
 * row is tapped. onCreate reads the arguments and builds the adapter, delaying the row highlight
 * until an info dialog is dismissed if one is requested. onViewCreated registers on the bus, loads
 * the cursor and subscribes to consumer profile changes, and onDestroyView undoes both
 * subscriptions. ScansUpdateEvent reloads the list, while MeUpdateEvent and profile changes
 * refresh the username and balance header. The adapter's cursor is released only in onDestroy,
 * since the adapter lives as long as the fragment, not its view.
 */
package io.dranotro.transactions

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import com.dranotro.android.DrawerFragment
import com.dranotro.android.R
import com.dranotro.android.Setup
import com.dranotro.android.content.DatabaseHelper
import com.dranotro.android.databinding.ScansBinding
import com.dranotro.android.databinding.TransactionsHeaderBalanceBinding
import com.dranotro.android.history.BalanceTransactionFragment
import com.dranotro.android.history.HistoryFragment
import com.dranotro.android.qnipser.RedemptionActivity
import io.dranotro.log.L
import com.dranotro.android.utils.backend.content.BalanceTransaction
import com.dranotro.android.utils.otto.MeUpdateEvent
import com.dranotro.android.utils.otto.ScansUpdateEvent
import com.squareup.moshi.adapter
import com.squareup.otto.Subscribe
import dagger.hilt.android.AndroidEntryPoint
import io.dranotro.account.CardScannerFragment
import io.dranotro.bus
import io.dranotro.common.backend
import io.dranotro.common.Shortcuts
import io.dranotro.common.openFragment
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.model.menu.LocalizablePrices
import io.dranotro.model.profile.ConsumerProfile
import io.dranotro.model.profile.getBalance
import io.dranotro.moshi.Lexi
import io.dranotro.moshi.fromJsonNonNull
import javax.inject.Inject
import kotlin.reflect.typeOf
import kotlinx.coroutines.Job
import kotlinx.parcelize.Parcelize

/**
 * Hilt generates Hilt_ScansFragment on top of DrawerFragment and injects consumerProfileManager
 * when the fragment is attached, so it is ready before onCreate and onViewCreated use it.
 */
@AndroidEntryPoint(DrawerFragment::class)
class ScansFragment : Hilt_ScansFragment() {
    /**
     * Passed under the PURCHASES argument; its presence switches title, empty texts and the query
     * to purchases mode, limited to types 0 to 3 and to these submission ids.
     */
    @Parcelize
    data class Purchases(
        val subtitle: String,
        val barcodeSubmissionIds: List<Long>,
    ) : Parcelable

    @Inject
    lateinit var consumerProfileManager: ConsumerProfileManager

    /**
     * Replaced on every onCreateView, while adapter is created once in onCreate and reattached to
     * each new list.
     */
    private lateinit var binding: ScansBinding
    private lateinit var adapter: BaseScansAdapter<*>
    /**
     * Null means the general visit history is shown.
     */
    private var purchases: Purchases? = null
    /**
     * Kept so onDestroyView can cancel it, which leaves one profile subscription per view.
     */
    private var consumerProfileJob: Job? = null

    /**
     * The list hands over the adapter's row id, which is looked up as _id; the type column picks
     * the target: 1 opens RedemptionActivity, 3 HistoryFragment, 4 a receipt PDF or
     * BalanceTransactionFragment. Types 0 and 2, or a row that no longer exists, do nothing on
     * tap.
     */
    private fun onItemClick(id: Long) {
        DatabaseHelper.query(requireContext(),
            "SELECT * FROM qnipsscans WHERE _id = ?", id.toString()).use {
            if (it.moveToFirst()) {
                when (it.getInt(it.getColumnIndexOrThrow("type"))) {
                    1 -> {
                        val intent = Intent(requireContext(), RedemptionActivity::class.java)
                        intent.putExtra("com.dranotro.android.DRANOTRO_SCAN_ID", id)
                        startActivity(intent)
                    }
                    3 -> requireActivity().openFragment(HistoryFragment::class) {
                        putLong("com.dranotro.android.DRANOTRO_SCAN_ID", id)
                    }
                    4 -> {
                        // scan_result holds a BalanceTransaction as JSON; the non-null assertion
                        // throws if that column is null.
                        val balanceTransaction = Lexi.Moshi.adapter<BalanceTransaction>(typeOf<BalanceTransaction>())
                            .fromJsonNonNull(it.getString(it.getColumnIndexOrThrow("scan_result"))!!)
                        if (!balanceTransaction.ReceiptPdfUrl.isNullOrEmpty()) {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.setDataAndType(
                                Uri.parse(balanceTransaction.ReceiptPdfUrl),
                                "application/pdf"
                            )
                            // A chooser lets the user pick which installed app opens the PDF link.
                            requireContext().startActivity(Intent.createChooser(intent, null))
                        } else {
                            requireActivity().openFragment(BalanceTransactionFragment::class) {
                                putLong("com.dranotro.android.DRANOTRO_SCAN_ID", id)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments an empty bundle is used, so every lookup below falls back to its
        // default, e.g. highlight id 0.
        val args = arguments ?: Bundle()
        // HOME_AS_BACK set to true turns the drawer toggle off.
        mShowDrawerToggle = !args.getBoolean("com.dranotro.android.HOME_AS_BACK", false)
        purchases = BundleCompat.getParcelable(args, "io.dranotro.transactions.PURCHASES", Purchases::class.java)

        // Id of the row to highlight in the list
        val highlightId = args.getLong("io.dranotro.transactions.HIGHLIGHT_ID")
        val dialogTitle = args.getString("io.dranotro.transactions.DIALOG_TITLE")
        val dialogMessage = args.getString("io.dranotro.transactions.DIALOG_MESSAGE")

        // Setup Adapter
        adapter = ScansAdapter(requireContext())
        // If a title or a message is given, the highlight is applied only after the dialog goes
        // away by any means; otherwise it is applied at once.
        if (!dialogTitle.isNullOrEmpty() || !dialogMessage.isNullOrEmpty()) {
            AlertDialog.Builder(requireContext())
                .setTitle(dialogTitle)
                .setMessage(dialogMessage)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener { adapter.setHighlightId(highlightId) }
                .show()
        } else {
            adapter.setHighlightId(highlightId)
        }

        // Report one of the app shortcuts is used
        if (purchases == null) Shortcuts.reportUsed(requireContext(), "shortcutHistory")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ScansBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregister in onDestroyView; both subscribers touch binding, so events must
        // only arrive while a view exists.
        bus.register(this)

        binding.list.setOnItemClickListener { _, _, _, id -> onItemClick(id) }
        binding.list.adapter = adapter
        // The empty layout replaces the list whenever the adapter has no rows.
        binding.list.emptyView = binding.empty.root

        // In both modes the front and balance headers start hidden; updateConsumerProfile may show
        // the balance header later.
        purchases?.let {
            setTitle(R.string.purchases)
            subtitle = it.subtitle
            binding.headerFront.root.visibility = View.GONE
            binding.headerBalance.root.visibility = View.GONE
            binding.empty.emptyIcon.visibility = View.VISIBLE
            // INVISIBLE keeps the header's space in the layout, so icon and text stay where they
            // are.
            binding.empty.emptyHeader.visibility = View.INVISIBLE
            binding.empty.emptyText.setText(R.string.purchases_empty)
        } ?: kotlin.run {
            setTitle(R.string.my_visits)
            binding.headerFront.root.visibility = View.GONE
            binding.headerBalance.root.visibility = View.GONE
            binding.empty.emptyIcon.setImageResource(R.drawable.ic_empty_my_visits)
            binding.empty.emptyHeader.setText(R.string.my_visits_empty_header)
            binding.empty.emptyText.setText(R.string.my_visits_empty_text)
        }

        // Load adapter
        updateScans()

        // Called with the new profile on each change; the returned Job is what onDestroyView
        // cancels.
        consumerProfileJob = consumerProfileManager.subscribe(this) {
            L.d("Update Username & Balance cause ConsumerProfile changed")
            updateConsumerProfile(it)
        }
    }

    override fun onDestroyView() {
        consumerProfileJob?.cancel()
        consumerProfileJob = null

        bus.unregister(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Detaching the cursor here rather than in onDestroyView keeps the list data while only
        // the view is recreated.
        adapter.changeCursor(null)
        super.onDestroy()
    }

    /**
     * Both updates are posted to their view's queue, so they run on the UI thread. Username order
     * is first card token, then backend username, then the fallback string, with empty strings
     * skipped: an empty token and an empty username give the fallback.
     */
    private fun updateConsumerProfile(consumerProfile: ConsumerProfile?) {
        val backend = requireContext().backend
        binding.headerFront.root.findViewById<TextView?>(R.id.account_username)?.apply {
            post {
                // A post can run after removal has begun; then the text is left alone.
                if (isRemoving) return@post // fragment is being removed meanwhile
                text = consumerProfile?.cards?.firstOrNull()?.token?.ifEmpty { null }
                    ?: backend.username?.ifEmpty { null }
                    ?: resources.getString(R.string.username_fallback)
            }
        }

        binding.headerBalance.run {
            root.post {
                val balanceState = Setup.getBalanceState(requireContext(), consumerProfileManager)
                // Hidden hides the whole header; any other state shows it with the current
                // balance, or an empty price when there is none.
                if (balanceState != Setup.BalanceState.Hidden) {
                    root.visibility = View.VISIBLE
                    currentBalanceValue.setText(LocalizablePrices.orEmpty(consumerProfile.getBalance()).format())
                    when (balanceState) {
                        // Charging needs a login first, so the button opens the login screen with
                        // ChargeFragment as the next screen.
                        Setup.BalanceState.ChargeLocked.ByLogin -> {
                            updateChargeButton(this) {
                                requireActivity().openFragment(Setup.LOGIN_FRAGMENT.name) {
                                    putString("com.dranotro.android.NEXT_FRAGMENT", ChargeFragment::class.java.name)
                                }
                            }
                        }
                        // Charging needs a linked card: a logged-in user goes straight to the card
                        // scanner, anyone else logs in first with the scanner as next screen.
                        Setup.BalanceState.ChargeLocked.ByCard -> {
                            updateChargeButton(this, R.string.card_link) {
                                if (backend.isLoggedIn) {
                                    requireActivity().openFragment(CardScannerFragment::class)
                                } else {
                                    requireActivity().openFragment(Setup.LOGIN_FRAGMENT.name) {
                                        putString("com.dranotro.android.NEXT_FRAGMENT", CardScannerFragment::class.java.name)
                                    }
                                }
                            }
                        }
                        else -> {
                            // No charge action applies, so both the header button and the empty
                            // view button are hidden.
                            charge.visibility = View.GONE
                            binding.empty.emptyButton.visibility = View.GONE
                        }
                    }
                    // Withdraw is hidden whenever the header is shown, in every state.
                    withdraw.visibility = View.GONE
                } else {
                    root.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Gives the header's charge button and the empty view's button the same label and click
     * action, so both behave alike. The parameter binding shadows the field, hence this.binding
     * for the fragment's own views.
     */
    private fun updateChargeButton(
        binding: TransactionsHeaderBalanceBinding,
        @StringRes titleRes: Int = R.string.balance_charge,
        onClickListener: View.OnClickListener
    ) {
        binding.charge.visibility = View.VISIBLE
        binding.charge.setText(titleRes)
        binding.charge.setOnClickListener(onClickListener)

        this.binding.empty.emptyButton.visibility = View.VISIBLE
        this.binding.empty.emptyButton.setText(titleRes)
        this.binding.empty.emptyButton.setOnClickListener(onClickListener)
    }

    /**
     * The event's content is not read; the manager's current profile is always used.
     */
    @Subscribe
    fun updateMe(meUpdateEvent: MeUpdateEvent?) {
        meUpdateEvent?.let { L.d("Update Username & Balance cause Me changed") }
        updateConsumerProfile(consumerProfileManager.current.value)
    }

    /**
     * Also called directly from onViewCreated with no event, in which case nothing is logged.
     */
    @Subscribe
    fun updateScans(scansUpdateEvent: ScansUpdateEvent? = null) {
        scansUpdateEvent?.let { L.d("Update adapter cause database changed") }
        // Only rows with type 0 to 4 (to 3 in purchases mode) are listed, in purchases mode also
        // limited to the given submission ids, e.g. [7, 9] gives "IN (7,9)". Newest rows come first.
        val cursor = DatabaseHelper.query(
            requireContext(),
            "SELECT * FROM qnipsscans " +
                    (
                            purchases
                                ?.run {
                                    "WHERE type >= 0 " +
                                            "AND type <= 3 " +
                                            "AND barcode_submission_id IN (${barcodeSubmissionIds.joinToString(",")})"
                                }
                                ?: run { "WHERE type >= 0 " +
                                        "AND type <= 4" }
                            ) +
                    " ORDER BY timestamp DESC"
        )
        // The query runs on the calling thread; only the cursor swap is moved to the UI thread,
        // where the adapter may be touched.
        requireActivity().runOnUiThread { adapter.changeCursor(cursor) }
    }

    companion object
}
