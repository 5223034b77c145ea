/*
 * Home screen fragment whose floating action menu offers unlock, basket, payment QR, card linking
 * and pre-auth actions, with items chosen from store unlock state and pre-auth availability.
 * updateFab reads unlocked store ids from the local stores table and rebuilds the menu; it runs on
 * resume, on profile changes and on the two bus events, always posted to the menu view. The OTP
 * pre-auth path picks an unlocked store, fetches its payment options and opens PaymentQrFragment
 * once PaymentManager succeeds. The scanner path waits for a fragment result and, for GetVicki
 * codes, triggers the backend and shows GetVickiPreAuthSheet. unlockedStoreIds is written by
 * updateFab and read by handleOtpPreAuth, and paymentManager receives forwarded activity results.
 */
package io.dranotro.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Close
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.core.os.BundleCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.dranotro.android.DrawerFragment
import com.dranotro.android.R
import com.dranotro.android.Setup
import com.dranotro.android.content.DatabaseHelper
import com.dranotro.android.databinding.BaseHomeBinding
import com.dranotro.android.utils.otto.DatabaseUpdateEvent
import com.dranotro.android.utils.otto.MeUpdateEvent
import com.squareup.otto.Subscribe
import dagger.hilt.android.AndroidEntryPoint
import io.dranotro.account.CardScannerFragment
import io.dranotro.account.PaymentSettingsFragment
import io.dranotro.account.dev.DeveloperUtils
import io.dranotro.api.unwrap
import io.dranotro.bus
import io.dranotro.common.backend
import io.dranotro.common.getUserFriendlyMessage
import io.dranotro.common.Notifications
import io.dranotro.common.PreAuthVariant
import io.dranotro.common.RegularHaunt
import io.dranotro.common.UnlockUtils
import io.dranotro.common.openFragment
import io.dranotro.common.showAsBottomSheet
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.firebase.MenuSubscriber
import io.dranotro.home.components.GenericStatus
import io.dranotro.home.components.PreAuthNoPaymentMethod
import io.dranotro.home.components.SmartStoreWelcome
import io.dranotro.log.L
import io.dranotro.menu.MenuSelector
import io.dranotro.menu.preorder.Basket
import io.dranotro.menu.preorder.BasketFragment
import io.dranotro.model.payment.PaymentOption
import io.dranotro.model.profile.LockableAppFeature
import io.dranotro.model.scanner.ResolvedQrCode
import io.dranotro.payment.PaymentManager
import io.dranotro.payment.common.Payment
import io.dranotro.payment.common.Provider
import io.dranotro.scanner.ScannerFragment
import io.dranotro.transactions.PaymentQrFragment
import io.dranotro.widget.fab.FloatingActionsMenu
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt injects fields when the fragment attaches, so consumerProfileManager is set before onCreate
 * and onViewCreated use it.
 */
@AndroidEntryPoint(DrawerFragment::class)
class BaseHomeFragment : Hilt_BaseHomeFragment() {
  @Inject
  lateinit var consumerProfileManager: ConsumerProfileManager

  private lateinit var binding: BaseHomeBinding

  /**
   * Null until the first pre-auth starts; each getPaymentPreAuth call replaces it, so only the
   * latest manager gets activity results.
   */
  private var paymentManager: PaymentManager? = null

  /**
   * Set while the login screen is opened from handleOtpPreAuth; the next onViewCreated consumes it
   * and retries pre-auth.
   */
  private var handleOtpPreAuthOnReturn = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mShowDrawerToggle = true
    setHasOptionsMenu(true)
  }

  override fun getDrawerItemId(): Int {
    return R.id.drawer_item_start
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View? {
    binding = BaseHomeBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The modular section starts hidden and the toolbar title blank on every view creation.
    binding.homeModular.visibility = View.GONE
    title = ""

    binding.fabMenu.setOnItemClickListener { item, hidden ->
      if (hidden) {
        // When the listener reports the item as hidden, the item's own action is skipped and the
        // profile's locked feature is presented instead; if there is no profile or no such
        // feature, the tap does nothing.
        consumerProfileManager.current.value?.getLockedFeatureOrNull(1)
            ?.let {
              LockableAppFeature.run { it.present(requireActivity(), consumerProfileManager) }
            }
      } else when (item) {
        FloatingActionsMenu.Item.UnlockCode -> {
          UnlockUtils.unlockByMode(requireActivity(), UnlockUtils.Mode.Code)
        }
        FloatingActionsMenu.Item.UnlockPin -> {
          UnlockUtils.unlockByMode(requireActivity(), UnlockUtils.Mode.Pin)
        }
        FloatingActionsMenu.Item.UnlockQrCode -> {
          UnlockUtils.unlockByMode(requireActivity(), UnlockUtils.Mode.QrCode)
        }

        FloatingActionsMenu.Item.PaymentQr -> {
          requireActivity().openFragment(PaymentQrFragment::class)
        }

        FloatingActionsMenu.Item.Basket -> {
          // Reads the regular haunt synchronously; a stored menu id goes straight to the basket,
          // and a missing one falls back to the menu selector.
          RegularHaunt.getBlocking(requireContext())
              .menuId
              ?.let { menuId ->
                openBasket(menuId)
              }
              ?: openMenuSelector()
        }
        FloatingActionsMenu.Item.Bluecode -> {
          // provider type 11 is the one behind this fab item
          val provider: Provider? = Payment.provider.firstOrNull { it.type == PaymentOption.TYPE_BLUECODE }
          provider?.openPreferences(requireActivity())
        }
        FloatingActionsMenu.Item.CardLink -> {
          // A logged-out user is sent to login with the scanner fragment's class name stored under
          // the NEXT_FRAGMENT key.
          if (requireContext().backend
                  .isLoggedIn
          ) {
            requireActivity().openFragment(CardScannerFragment::class)
          } else {
            requireActivity().openFragment(Setup.LOGIN_FRAGMENT.name) {
              putString(
                  /* key = */ "com.dranotro.android.NEXT_FRAGMENT",
                  /* value = */ CardScannerFragment::class.java.name
              )
            }
          }
        }
        FloatingActionsMenu.Item.PreAuthQr -> {
          lifecycleScope.launch { handleOtpPreAuth() }
        }
        FloatingActionsMenu.Item.PreAuthScanner -> {
          if (requireContext().backend
                  .isLoggedIn
          ) {
            requireActivity().openFragment(ScannerFragment::class)
          } else {
            requireActivity().openFragment(Setup.LOGIN_FRAGMENT.name) {
              putString(
                  /* key = */ "com.dranotro.android.NEXT_FRAGMENT",
                  /* value = */ ScannerFragment::class.java.name
              )
            }
          }
          // The listener is registered on every tap of this item, and the result is read from the
          // QR_REQUEST key. A GetVicki payload with at least one payment option starts pre-auth
          // with the raw content, which is empty if absent. A Coges payload shows its status code.
          // Anything else, including a null payload or GetVicki with no options, shows the failure
          // sheet.
          setFragmentResultListener("io.dranotro.scanner.QR_REQUEST") { _, result ->
            val qrCodePayload = BundleCompat.getParcelable(
                result,
                "io.dranotro.scanner.RESOLVED_QR",
                ResolvedQrCode::class.java
            )
            val qrCode = result.getString("io.dranotro.scanner.QR_CONTENT") ?: ""
            if (qrCodePayload is ResolvedQrCode.GetVicki && qrCodePayload.Payload.PaymentOptions.isNotEmpty()) {
              handleGetVickiPreAuth(qrCodePayload.Payload, qrCode)
            } else if (qrCodePayload is ResolvedQrCode.Coges) {
              showCogesSheet(qrCodePayload.Payload.Code)
            } else {
              showPaymentFailureSheet()
            }
          }
        }
        else -> {}
      }
    }

    // Registered here and unregistered in onDestroyView, so the @Subscribe handlers only touch
    // binding while the view exists.
    bus.register(this)

    consumerProfileManager.subscribe(this) {
      // Posting defers updateFab onto the menu view's message queue rather than running it inside
      // the profile callback.
      binding.fabMenu.post { updateFab() }
    }
    if (handleOtpPreAuthOnReturn) {
      // The flag is cleared before the login check, so a still logged-out return does not retry on
      // later view creations.
      handleOtpPreAuthOnReturn = false

      if (requireContext().backend
              .isLoggedIn
      ) lifecycleScope.launch { handleOtpPreAuth() }
    }
  }

  override fun onResume() {
    super.onResume()
    Notifications.requestPermissionIfOnboarded(requireActivity())

    // Rebuilds the menu every resume, which also refreshes unlockedStoreIds for handleOtpPreAuth.
    updateFab()
  }

  override fun onDestroyView() {
    bus.unregister(this)
    // The slider and news views are disposed before super tears the view down.
    binding.homeSlider.dispose()
    binding.homeNews.dispose()
    super.onDestroyView()
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    DeveloperUtils.inflateMenu(requireContext(), menu, inflater)
  }

  override fun onBackPressed(): Boolean {
    // A collapse that consumed the back press short-circuits the call, so super only runs when the
    // menu had nothing to collapse.
    return binding.fabMenu.collapse() || super.onBackPressed()
  }

  override fun onDrawerStateChanged(newState: Int) {
    super.onDrawerStateChanged(newState)
    // Only the start of a drag collapses the menu; settling and idle states leave it as is.
    if (newState == DrawerLayout.STATE_DRAGGING) binding.fabMenu.collapse()
  }

  @Subscribe
  fun updateMe(event: MeUpdateEvent) {
    L.d("Update FAB eventually cause Me changed")
    binding.fabMenu.post { updateFab() }
  }

  /** The stores the app knows have changed: an unlock changes the fab. */
  @Subscribe
  fun updateDatabase(event: DatabaseUpdateEvent) {
    binding.fabMenu.post { updateFab() }
  }

  /**
   * Cache filled by updateFab; handleOtpPreAuth filters it, so it is empty until updateFab has run
   * at least once.
   */
  private var unlockedStoreIds: List<Long> = listOf()

  private fun updateFab() {
    val backendType =
      requireContext().backend.backendType
    // Collects ids of stores whose unlock_mode is 0 or whose is_unlocked is positive; use closes
    // the cursor even if getColumnIndexOrThrow throws.
    unlockedStoreIds = DatabaseHelper.query(
        requireContext(),
        "SELECT _id FROM stores s WHERE (s.unlock_mode = 0 OR s.is_unlocked > 0)"
    ).use {
        val ids = mutableListOf<Long>()
        while (it.moveToNext()) {
          ids += it.getLong(it.getColumnIndexOrThrow("_id"))
        }
        ids
    }
    // Each flag is true when at least one unlocked store has that variant enabled for the current
    // backend type.
    val preAuthAvailable = unlockedStoreIds.any {
      PreAuthVariant.OtpCode.isEnabled(it, backendType)
    }
    val scannerAvailable = unlockedStoreIds.any {
      PreAuthVariant.Scanner.isEnabled(it, backendType)
    }
    // Built lazily, so the list is only assembled when the pre-auth branch below reads it.
    val preAuthFabs by lazy {
      mutableListOf<FloatingActionsMenu.Item>().apply {
        if (preAuthAvailable) this += FloatingActionsMenu.Item.PreAuthQr
        if (scannerAvailable) this += FloatingActionsMenu.Item.PreAuthScanner
      }
    }
    // Unlock items win when unlock modes exist and no store is unlocked yet. Otherwise pre-auth
    // items are shown. If neither applies, the fab is hidden. Example: two unlocked
    // stores, only one with OtpCode enabled and none with Scanner, gives just PreAuthQr.
    return if (UnlockUtils.getModes().isNotEmpty() && unlockedStoreIds.isEmpty()) {
      binding.fabMenu.setItems(
          items = UnlockUtils.getModes().map { it.toFabItem() },
          icon = R.drawable.ic_fab_unlock
      )
    } else if (preAuthAvailable || scannerAvailable) {
      // Both pre-auth items are passed as locked when the profile has locked feature 1;
      // otherwise the set is empty.
      val lockedItems =
        consumerProfileManager.current.value?.getLockedFeatureOrNull(1)
            ?.let {
              setOf(FloatingActionsMenu.Item.PreAuthQr, FloatingActionsMenu.Item.PreAuthScanner)
            }
        ?: setOf()
      binding.fabMenu.setItems(
          items = preAuthFabs,
          icon = R.drawable.ic_fab_payment_qr,
          lockedItems = lockedItems
      )
    } else binding.fabMenu.setItems(items = emptyList(), icon = R.drawable.ic_fab_unlock)

  }

  /**
   * Loads the menu through a MenuSubscriber. A non-null payload is handed to Basket.doOnBasket,
   * which opens BasketFragment from its callback, while a null payload falls back to the menu
   * selector. The finally block disposes the subscriber after the first load even if opening
   * throws.
   */
  private fun openBasket(menuId: Long) {
    MenuSubscriber(
        context = requireContext(),
        menuId = menuId,
        onMenuLoaded = { subscriber, payload ->
          try {
            if (payload != null) Basket.doOnBasket(
                context = requireContext(),
                consumerProfileManager = consumerProfileManager,
                menu = payload
            ) {
              requireActivity().openFragment(BasketFragment::class)
            } else openMenuSelector()
          } finally {
            subscriber.dispose()
          }
        }
    )
  }

  /**
   * Error results show a long toast with the throwable's user-friendly message, NoMenus shows the
   * empty-menu text, and Cancel does nothing. MenuSelected feeds the chosen id into openBasket,
   * which can send a null payload back here.
   */
  private fun openMenuSelector() {
    MenuSelector(requireContext(), lifecycleScope) { result ->
      when {
        result is MenuSelector.Result.Error -> {
          Toast.makeText(
            requireContext(),
            result.throwable.getUserFriendlyMessage(resources),
            Toast.LENGTH_LONG
          )
              .show()
        }
        result == MenuSelector.Result.NoMenus -> {
          Toast.makeText(requireContext(), R.string.menu_empty_text, Toast.LENGTH_LONG)
              .show()
        }
        result == MenuSelector.Result.Cancel -> Unit
        result is MenuSelector.Result.MenuSelected -> openBasket(result.menuStub.Id)
      }
    }.showDialog()
  }

  /**
   * Logged-out users are routed to login and the method returns; pre-auth then resumes through
   * handleOtpPreAuthOnReturn.
   */
  private suspend fun handleOtpPreAuth() {
    val context = requireContext()
    if (!context.backend
            .isLoggedIn
    ) {
      requireActivity().openFragment(Setup.LOGIN_FRAGMENT.name) {
        handleOtpPreAuthOnReturn = true
      }
      return
    }

    // Prefers the regular haunt's store but only keeps it if it is among the unlocked stores with
    // OtpCode enabled. Example: a haunt store of 5 with eligible ids [3, 7] becomes 3, and a null
    // store id is replaced the same way. With no eligible ids it stays null and the failure sheet
    // is shown.
    var storeId: Long? = RegularHaunt.get(context).first().storeId
    val backendType =
      requireContext().backend.backendType
    val unlockedPreAuthIds =
        unlockedStoreIds.filter { PreAuthVariant.OtpCode.isEnabled(it, backendType) }
    if (storeId !in unlockedPreAuthIds) storeId = unlockedPreAuthIds.firstOrNull()
    if (storeId == null) {
      showPaymentFailureSheet()
      return
    }
    try {
      val api = context.backend
          .api
      val response = api.getStorePaymentOptions(storeId)
      // Only unwrap runs on the IO dispatcher; an exception from the request or from unwrap lands
      // in the catch below.
      val paymentOptions = withContext(Dispatchers.IO) { response.unwrap() }
      // A null or empty option list ends in the failure sheet instead of an empty selection.
      if (paymentOptions.isNullOrEmpty()) {
        showPaymentFailureSheet()
      } else {
        getPaymentPreAuth(paymentOptions) {
          requireActivity().openFragment(PaymentQrFragment::class)
        }
      }
    } catch (e: Exception) {
      L.e("Error fetching PaymentOptions", e)
      showPaymentFailureSheet()
    }
  }

  /**
   * Runs payment selection on the options carried by the QR payload. Only after selection succeeds
   * does it send the raw QR content to the backend on IO, then switch to Main to show the result
   * sheet or, on any exception, the failure sheet.
   */
  private fun handleGetVickiPreAuth(
      payload: ResolvedQrCode.QrCodePayload.GetVicki,
      qrCode: String,
  ) {
    L.i("Handling GetVicki pre auth for $payload")
    getPaymentPreAuth(paymentOptions = payload.PaymentOptions) {
      lifecycleScope.launch(Dispatchers.IO) {
        try {
          val response = requireContext().backend.api.triggerGetVicki(qrCode)
          val body = response.body()
          withContext(Dispatchers.Main) {
            showAsBottomSheet(expanded = true) {
              GetVickiPreAuthSheet(body = body, response = response, dismiss = it)
            }
          }
        } catch (e: Exception) {
          L.e("Error triggering GetVicki", e)
          withContext(Dispatchers.Main) { showPaymentFailureSheet() }
        }
      }
    }
  }

  /**
   * Builds a PaymentManager for the given options and shows its selection straight away. Failure
   * shows the failure sheet and cancel does nothing. A missing payment method shows a sheet whose
   * action opens PaymentSettingsFragment, and success runs the caller's callback.
   */
  private fun getPaymentPreAuth(
      paymentOptions: List<PaymentOption>,
      preAuthSuccessCallback: () -> Unit,
  ) {
    L.i("Starting pre auth. PaymentOptions: $paymentOptions")
    paymentManager = PaymentManager(
        fragment = this,
        consumerProfileManager = consumerProfileManager,
        paymentOptions = paymentOptions,
        onSelection = { startPreAuth() },
        onSuccess = preAuthSuccessCallback,
        onFailure = {
          showPaymentFailureSheet()
        },
        onCancel = {},
        onMissingPaymentMethod = {
          showAsBottomSheet(expanded = true) {
            PreAuthNoPaymentMethod(it, {
              requireActivity().openFragment(PaymentSettingsFragment::class)
            })
          }
        },
        defaultToOnly = true
    )
    paymentManager!!.displaySelection()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Results arriving before any pre-auth started are dropped because paymentManager is still
    // null.
    paymentManager?.onActivityResult(requestCode, resultCode, data)
  }

  private fun showPaymentFailureSheet() {
    // Shown for every pre-auth failure path: no eligible store, empty options, fetch errors,
    // manager failure, unusable scan results and GetVicki trigger errors.
    L.e("An error occurred during SmartStore usage")
    showAsBottomSheet(expanded = true) {
      SmartStoreWelcome(
          success = false,
          additionalInfo = null,
          onDismiss = it
      )
    }
  }

  /**
   * A status of 0 shows the check icon and success text; any other value shows the close icon and
   * the fail text formatted with that status.
   */
  private fun showCogesSheet(status: Int) {
    showAsBottomSheet(expanded = true) { dismiss ->
      GenericStatus(
          icon = rememberVectorPainter(if (status == 0) Icons.Outlined.CheckCircle else Icons.Outlined.Close),
          title = stringResource(R.string.payment_coges_title),
          text = if (status == 0) stringResource(R.string.payment_coges_success) else stringResource(
              R.string.payment_coges_fail,
              status
          ),
          dismissLabel = stringResource(R.string.done),
          onDismiss = dismiss
      )
    }
  }
}
