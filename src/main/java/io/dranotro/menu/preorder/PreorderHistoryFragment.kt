/*
 * Shows one preorder's details in a tabbed pager that is kept current by live Firestore listeners.
 * onViewCreated builds the details tab and listens to the preorder document. Each new snapshot can
 * replace the listener on its parent state tag, refreshes the options menu and calls
 * onPreorderChange, which both listeners feed. onPreorderChange may add a status tab and then
 * pushes the preorder and tag to every tab that implements Listener. onDestroyView removes both
 * listeners and clears the tabs and cached state, so a recreated view starts over.
 */
package io.dranotro.menu.preorder

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.dranotro.android.R
import com.dranotro.android.databinding.FragmentTabsBinding
import com.dranotro.android.utils.adapters.PagerViewAdapter
import com.google.firebase.firestore.ListenerRegistration

import dagger.hilt.android.AndroidEntryPoint

import io.dranotro.common.Menus
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.firebase.SnapshotWrapper
import io.dranotro.log.L
import io.dranotro.loyalty.FullscreenRedemptionActivity
import io.dranotro.model.menu.Tag
import io.dranotro.model.menu.preorder.PreorderHistoryResponse

import javax.inject.Inject

/**
 * Hilt generates Hilt_PreorderHistoryFragment as a subclass of BaseFragment and injects
 * consumerProfileManager through it.
 */
@AndroidEntryPoint(BaseFragment::class)
class PreorderHistoryFragment : Hilt_PreorderHistoryFragment() {

	private lateinit var binding: FragmentTabsBinding
	/**
	 * titles and tabs are parallel lists given to PagerViewAdapter: index 0 is the details tab and
	 * index 1 is the optional status tab.
	 */
	private val titles = ArrayList<String>()
	private val tabs = ArrayList<View>()

	private lateinit var details: DetailsView
	/**
	 * The last applied preorder, which is compared with each snapshot to skip repeats and to spot
	 * a changed parentStateTagId.
	 */
	private var preorder: PreorderHistoryResponse? = null
	private var preorderRegistration: ListenerRegistration? = null
	private var parentStateTag: Tag? = null
	private var parentStateTagRegistration: ListenerRegistration? = null
	/**
	 * A one-shot flag that is cleared the first time onPreorderChange runs with a preorder.
	 */
	private var showFullscreenRedemption: Boolean = false

	@Inject
	lateinit var consumerProfileManager: ConsumerProfileManager

	/**
	 * Set from the arguments in onCreate, and 0 when the argument is absent.
	 */
	var preorderId: Long = 0
		private set

	/* lifecycle */

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
		requireArguments().apply {
			preorderId = getLong("io.dranotro.PREORDER_ID")
			showFullscreenRedemption = getBoolean("io.dranotro.SHOW_FULLSCREEN_REDEMPTION")
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentTabsBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setTitle(R.string.preorder_details)

		titles += getString(R.string.details)
		details = DetailsView(requireContext(), consumerProfileManager) {
			finish()
			(activity as? UnpaidBasketLockActivity)?.finish()
		}
		tabs += details

		binding.pager.pageMargin = 1
		binding.pager.setPageMarginDrawable(R.color.bg_border)
		binding.pager.adapter = PagerViewAdapter(titles, tabs)
		binding.indicator.isVisible = false

		// The registration is kept so that onDestroyView can remove the listener.
		preorderRegistration = FirebaseUtils
			.consumerProfile(requireContext())
			.collection("Preorders").document(preorderId.toString())
			.addSnapshotListener(SnapshotWrapper("Preorder") { snapshot ->
				val preorder = snapshot!!.toObject(PreorderHistoryResponse::class.java)
					?.let { response ->
						response.copy(
							products = response.products.map { it.copy(quantity = it.quantity) }
						)
					} ?: return@SnapshotWrapper
				// Equal snapshots return early, so the tabs and menu are not refreshed for
				// nothing.
				if (preorder == this.preorder) return@SnapshotWrapper

				// On the first snapshot this.preorder is null, so a non-null tag id subscribes.
				// When the new id is null, the old listener is removed and nothing replaces it.
				if (preorder.parentStateTagId != this.preorder?.parentStateTagId) {
					parentStateTagRegistration?.remove()
					parentStateTagRegistration = preorder.parentStateTagId?.let { parentStateTagId ->
						FirebaseUtils
							.localized(requireContext())
							.collection("Tags").document(parentStateTagId.toString())
							.addSnapshotListener(SnapshotWrapper("Tag") { snapshot ->
								this.parentStateTag = snapshot!!.toObject(Tag::class.java).also { L.i("New ParentStateTag: $it") }
								// Every tag update runs onPreorderChange again, so the status tab
								// follows the latest sub-tags.
								onPreorderChange()
							})
					}
				}

				this.preorder = preorder.also { L.i("New Preorder: $it") }
				// This must follow the assignment above, because onCreateOptionsMenu reads
				// isEditable from the stored preorder.
				requireActivity().invalidateOptionsMenu()
				onPreorderChange()
			})
	}

	override fun onDestroyView() {
		// Clearing here keeps the size == 1 checks in onPreorderChange valid when the view is
		// recreated.
		titles.clear()
		tabs.clear()

		parentStateTagRegistration?.remove()
		preorderRegistration?.remove()

		parentStateTag = null
		preorder = null
		super.onDestroyView()
	}

	/* menus */

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		// The edit menu appears only after a preorder has loaded and while it is editable.
		preorder?.let { preorder ->
			if (preorder.isEditable) {
				inflater.inflate(R.menu.preorder, menu)
				Menus.tintIcons(menu, requireContext())
			}
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		@Suppress("LiftReturnOrAssignment")
		if (item.itemId == R.id.menu_edit) {
			// The item stays hidden during editing, and the callback given to startEditing shows
			// it again.
			item.isVisible = false
			details.startEditing { item.isVisible = true }
			return true
		} else {
			return super.onOptionsItemSelected(item)
		}
	}

	/* edit */

	override fun onBackPressed(): Boolean {
		@Suppress("LiftReturnOrAssignment")
		if (details.hasChanges) {
			AlertDialog.Builder(requireContext())
				.setTitle(R.string.unsaved_changes)
				.setMessage(R.string.unsaved_changes_message)
				.setPositiveButton(R.string.yes) { _, _ -> finish() }
				.setNegativeButton(R.string.no, null)
				.setCancelable(false)
				.show()
			return true
		} else {
			return super.onBackPressed()
		}
	}

	/* activityResult */

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Results go to every tab that implements Listener.
		for (tab in tabs.filterIsInstance<Listener>()) tab.onActivityResult(requestCode, resultCode, data)
	}

	/* change listener */

	private fun onPreorderChange() {
		val preorder = preorder ?: return
		var hasStateTab = false
		if (preorder.showStateInApp && !preorder.isCancelled) {
			val parentStateTag = parentStateTag
			val subTags = parentStateTag?.subTags
			// finalStateIds is null until the tag and its subTags have loaded, so no status tab
			// appears before then. Example: with subTags A (final) and B (not final), a stateTagId
			// of B adds the tab and A does not.
			val finalStateIds = if (parentStateTag == null || subTags == null) {
				null
			} else {
				subTags.filter { it.isFinalState }.map { it.id }
			}
			val stateTagId = preorder.stateTagId
			if (finalStateIds != null && stateTagId != null && stateTagId !in finalStateIds) {
				// The size checks make this step idempotent. Once the tab exists, hasStateTab
				// stays false, so later updates do not force the pager back to it.
				if (titles.size == 1) titles += getString(R.string.preorder_tab_status)
				if (tabs.size == 1) {
					tabs += StatusView(requireContext())
					hasStateTab = true
				}
			}
		}

		binding.pager.adapter?.notifyDataSetChanged()
		if (tabs.size == 1) {
			binding.indicator.isVisible = false
		} else {
			binding.indicator.isVisible = true
			binding.indicator.setupWithViewPager(binding.pager)
			// The pager jumps to the status tab only on the call that added it, and only when the
			// preorder is not payable.
			if (hasStateTab && !preorder.isPayable) binding.pager.currentItem = 1
		}

		for (tab in tabs.filterIsInstance<Listener>()) tab.onPreorderChange(this, preorder, parentStateTag)
		if (showFullscreenRedemption) {
			showFullscreenRedemption = false
			// A null intent starts nothing.
			FullscreenRedemptionActivity.getIntent(
				requireContext(),
				preorder.products.flatMap { it.rewards ?: emptyList() }
			)?.also(::startActivity)
		}
	}

	/* listener */

	interface Listener {
		/**
		 * The default is a no-op, so tabs override it only if they need activity results.
		 */
		fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
		fun onPreorderChange(fragment: Fragment, response: PreorderHistoryResponse, parentStateTag: Tag?)
	}

	companion object
}
