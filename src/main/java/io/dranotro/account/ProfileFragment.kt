/*
 * Builds the drawer's profile screen, a list of entries that each open another fragment. Each
 * entry is shown or hidden by a fixed flag, the build config, the payment providers, developer
 * status or the current user, and some entries carry count badges read from the local database.
 * onViewCreated wires the clicks and registers with the bus. updateMe, updateDatabase and
 * updateScans react to bus events; the last two are also called once directly with null. Each
 * handler does its view work through runOnUiThread, and updateSectionsVisibility is re-run
 * whenever entries change so that section containers collapse when too few children remain.
 */
package io.dranotro.account

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.dranotro.android.BuildConfig
import com.dranotro.android.DrawerFragment
import com.dranotro.android.R
import com.dranotro.android.Setup
import com.dranotro.android.content.DatabaseHelper
import com.dranotro.android.databinding.FragmentProfileBinding
import com.dranotro.android.informations.HelpFragment
import com.dranotro.android.informations.PinFragment
import com.dranotro.android.offers.MyPointsFragment
import com.dranotro.android.stores.MyFavoritesFragment
import com.dranotro.android.stores.SurveysFragment
import com.dranotro.android.utils.otto.DatabaseUpdateEvent
import com.dranotro.android.utils.otto.MeUpdateEvent
import com.dranotro.android.utils.otto.ScansUpdateEvent
import com.squareup.otto.Subscribe
import dagger.hilt.android.AndroidEntryPoint
import io.dranotro.account.dev.DeveloperUtils
import io.dranotro.account.dev.SettingsFragment
import io.dranotro.bus
import io.dranotro.common.backend
import io.dranotro.common.getPreferences
import io.dranotro.common.UnlockUtils
import io.dranotro.common.openFragment
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.info.LegalFragment
import io.dranotro.menu.preorder.PreordersHistoryFragment
import io.dranotro.payment.common.Payment
import io.dranotro.transactions.ScansFragment
import javax.inject.Inject

@AndroidEntryPoint(DrawerFragment::class)
class ProfileFragment : Hilt_ProfileFragment() {
    /**
     * Set in onCreateView and used by every bus handler, so the handlers must not run once the
     * view is destroyed.
     */
    private lateinit var binding: FragmentProfileBinding

    @Inject
    lateinit var consumerProfileManager: ConsumerProfileManager
    private lateinit var prefs: SharedPreferences

    override fun getDrawerItemId(): Int {
        return R.id.drawer_item_profile
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mShowDrawerToggle = true

        // Must be assigned here, before onViewCreated reads the stored PIN from it.
        prefs = requireContext().getPreferences("preferences")

        checkForHint(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireContext().backend.isLoggedIn

        // Registered before the direct handler calls at the end of this method, and paired with
        // the unregister in onDestroyView.
        bus.register(this)

        binding.myFavorites.isVisible = true
        binding.myFavorites.setOnClickListener {
            requireActivity().openFragment(MyFavoritesFragment::class)
        }
        binding.myPoints.isVisible = true
        binding.myPoints.setOnClickListener {
            requireActivity().openFragment(MyPointsFragment::class)
        }
        // updateScans only counts while myVisits is visible, so with this set to false its badge
        // is never filled.
        binding.myVisits.isVisible = false
        binding.myVisits.setOnClickListener {
            requireActivity().openFragment(ScansFragment::class) {
                putBoolean("com.dranotro.android.HOME_AS_BACK", true)
            }
        }
        binding.confirmMail.setOnClickListener {
            requireActivity().openFragment(ConfirmMailFragment::class)
        }

        // The unlock entry appears only when UnlockUtils reports at least one mode.
        binding.unlockStore.isVisible = UnlockUtils.getModes().isNotEmpty()
        binding.unlockStore.setOnClickListener {
            UnlockUtils.showDialog(requireActivity())
        }

        binding.linkCard.setOnClickListener {
            // A logged-out user is sent to the login screen instead, with the scanner's class name
            // passed under NEXT_FRAGMENT.
            if (!requireContext().backend.isLoggedIn) {
                requireActivity().openFragment(Setup.LOGIN_FRAGMENT.name) {
                    putString("com.dranotro.android.NEXT_FRAGMENT", CardScannerFragment::class.java.name)
                }
            } else {
                requireActivity().openFragment(CardScannerFragment::class)
            }
        }

        binding.transactions.isVisible = false
        binding.transactions.setOnClickListener {
            requireActivity().openFragment(ScansFragment::class) {
                putBoolean("com.dranotro.android.HOME_AS_BACK", true)
            }
        }
        binding.changeProfile.isVisible = false
        binding.changeProfile.setOnClickListener {
            requireActivity().openFragment(EditFragment::class)
        }
        binding.preorders.isVisible = true
        binding.preorders.setOnClickListener {
            requireActivity().openFragment(PreordersHistoryFragment::class)
        }

        binding.pin.isVisible = false
        // A null or empty stored value gives the "activate" label, and any stored value gives
        // "deactivate"; the label is set even though the entry is hidden just above.
        val pin = prefs.getString("com.dranotro.android.PIN_MD5", null)
        binding.pin.setText(if (pin.isNullOrEmpty()) R.string.pin_activate else R.string.pin_deactivate)
        binding.pin.setOnClickListener {
            requireActivity().openFragment(PinFragment::class)
        }

        // Only offer payment settings if at least one provider has a preferences screen
        binding.payment.isVisible =
            Payment.provider.any { it.preferencesResId != null }
        binding.payment.setOnClickListener {
            requireActivity().openFragment(PaymentSettingsFragment::class)
        }

        // Shown only when the build defines a link type.
        binding.vytal.isVisible = BuildConfig.VYTAL_LINK_TYPE != null
        binding.vytal.setOnClickListener {
            requireActivity().openFragment(VytalFragment::class)
        }
        binding.qualityManagement.setOnClickListener {
            // The flag is passed so that SurveysFragment can tell it was opened from the quality
            // management entry.
            requireActivity().openFragment(SurveysFragment::class) {
                putBoolean(
                    "com.dranotro.android.QUALITY_MANAGEMENT",
                    true
                )
            }
        }

        binding.help.setOnClickListener { requireActivity().openFragment(HelpFragment::class) }
        binding.legal.setOnClickListener { requireActivity().openFragment(LegalFragment::class) }

        // The whole developer section, not just the button, depends on developer status.
        binding.developerSection.isVisible = DeveloperUtils.isDeveloper(requireContext())
        binding.developer.setOnClickListener {
            requireActivity().openFragment(SettingsFragment::class)
        }

        // Must run after all the isVisible assignments above. confirmMail, linkCard and
        // qualityManagement keep their layout state until updateMe runs.
        updateSectionsVisibility()
        // The handlers never read their event argument, so null is enough to fill the badges
        // initially.
        updateDatabase(null)
        updateScans(null)
    }

    override fun onDestroyView() {
        // Unregistering before super stops events from reaching handlers that would touch a
        // binding that is going away.
        bus.unregister(this)

        super.onDestroyView()
    }

    private fun updateSectionsVisibility() {
        // mySection stays visible if at least one child is visible, while myAccountSection needs
        // more than one. For example, one visible child in myAccountSection gives a count of 1,
        // which is not greater than 1, so the section becomes GONE.
        binding.mySection.visibility =
            if (binding.mySection.children.count { it.isVisible } > 0) View.VISIBLE else View.GONE
        binding.myAccountSection.visibility =
            if (binding.myAccountSection.children.count { it.isVisible } > 1) View.VISIBLE else View.GONE
    }

    @Subscribe
    fun updateMe(event: MeUpdateEvent) {
        // Me may be null, and then the confirm-mail and survey entries are both hidden.
        val me = event.Me
        requireActivity().runOnUiThread {
            // The confirm-mail entry appears only when DoubleOptInState equals 1.
            binding.confirmMail.isVisible = me != null && me.DoubleOptInState == 1
            // Both Setup checks must pass for linkCard to appear.
            binding.linkCard.isVisible =
                Setup.showLinkCard(consumerProfileManager) && Setup.getBalanceState(
                    requireContext(),
                    consumerProfileManager
                ).isBalanceVisible()
            binding.qualityManagement.isVisible = me != null && me.ShowSurveys2
            updateSectionsVisibility()
        }
    }

    @Subscribe
    fun updateDatabase(event: DatabaseUpdateEvent?) {
        requireActivity().runOnUiThread {
            // Each badge is counted only while its entry is visible, and getCount takes a table
            // name followed by a WHERE clause. A favorite store counts if it needs no unlock
            // (unlock_mode 0) or is already unlocked. A count of 3 shows "3", and a count of 0
            // hides the badge.
            if (binding.myFavorites.isVisible) {
                val myFavoritesCount =
                    DatabaseHelper.getCount(requireContext(), "stores WHERE (unlock_mode = 0 OR is_unlocked > 0) AND is_favorite > 0")
                binding.myFavoritesBadge.isVisible = myFavoritesCount > 0
                binding.myFavoritesBadge.text = myFavoritesCount.toString()
            }
            if (binding.myPoints.isVisible) {
                // Counts volatiles rows that are not hidden (o_hidden null or 0) and have
                // collected points.
                val myPointsCount = DatabaseHelper.getCount(
                    requireContext(),
                    "volatiles WHERE (o_hidden IS NULL OR o_hidden = 0) AND b_collected_points > 0"
                )
                binding.myPointsBadge.isVisible = myPointsCount > 0
                binding.myPointsBadge.text = myPointsCount.toString()
            }
        }
    }

    @Subscribe
    fun updateScans(event: ScansUpdateEvent?) {
        // Unlike updateDatabase, the visibility check happens before posting to the UI thread, on
        // whichever thread delivered the event.
        if (binding.myVisits.isVisible) {
            requireActivity().runOnUiThread {
                val myScans = DatabaseHelper.getCount(requireContext(), "qnipsscans")
                binding.myVisitsBadge.isVisible = myScans > 0
                binding.myVisitsBadge.text = myScans.toString()
            }
        }
    }

    companion object {
        fun checkForHint(fragment: Fragment) {
        }
    }
}
