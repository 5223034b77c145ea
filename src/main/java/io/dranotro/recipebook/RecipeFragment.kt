/*
 * Shows one recipe as two pager tabs, ingredients and steps, and loads the full details from the
 * backend in the background. onCreate reads the recipe from the arguments and its favorite state.
 * onViewCreated builds both views and then starts loading. The load result is stored in details,
 * which the options menu reads, so the menu is invalidated after loading. The menu also offers a
 * favorite toggle and, when the details report a PDF, a send action that emails the recipe to an
 * address the user enters.
 */
package io.dranotro.recipebook

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.BundleCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dranotro.android.DrawerFragment
import com.dranotro.android.R
import com.dranotro.android.databinding.FragmentTabsBinding
import com.dranotro.android.utils.Utils
import com.dranotro.android.utils.adapters.PagerViewAdapter
import io.dranotro.api.unwrap
import io.dranotro.common.Menus
import io.dranotro.common.dialogs.InputDialog
import io.dranotro.common.backend
import io.dranotro.model.recipebook.Recipe
import io.dranotro.model.recipebook.RecipeDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class RecipeFragment : DrawerFragment() {
	/**
	 * Open, so a subclass can supply a different pager and tab indicator. By default both come
	 * from the inflated binding.
	 */
	protected open val pager: ViewPager
		get() = binding.pager
	protected open val indicator: TabLayout
		get() = binding.indicator

	protected lateinit var recipe: Recipe

	/**
	 * Starts as a failure, so the menu code finds no details and shows no send item until a load
	 * succeeds.
	 */
	private var details: Result<RecipeDetails> = Result.failure(Exception("RecipeDetails have not been initialized yet"))

	private lateinit var detailsView: RecipeDetailsView

	private lateinit var stepsView: RecipeStepsView

	private lateinit var binding: FragmentTabsBinding
	private var isFavorite = false
	private lateinit var loadingTask: Job

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// A missing or wrongly typed recipe argument stops creation here, because every later step
		// uses recipe.
		recipe = BundleCompat.getParcelable(requireArguments(), "com.dranotro.android.RECIPE", Recipe::class.java)
			?: throw IllegalArgumentException("RecipeFragment was opened without providing a correct Recipe parcelable in Bundle")
		isFavorite = RecipeUtils.isFavorite(requireContext(), recipe.id)
		setHasOptionsMenu(true)
	}

	override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentTabsBinding.inflate(inflater, parent, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		title = recipe.name

		detailsView = RecipeDetailsView(requireContext(), recipe)
		stepsView = RecipeStepsView(requireContext())

		// A 1-pixel gap between pages, drawn in the border color.
		pager.pageMargin = 1
		pager.setPageMarginDrawable(R.color.bg_border)
		val labels = listOf(
			getString(R.string.recipe_ingredients),
			getString(R.string.recipe_steps)
		)
		// This order must match labels: the first tab shows detailsView and the second shows
		// stepsView.
		val views = listOf(detailsView, stepsView)
		pager.adapter = PagerViewAdapter(labels, views)
		indicator.isVisible = true
		indicator.setupWithViewPager(pager)

		startLoading()
	}

	override fun onDestroyView() {
		// startLoading runs in onViewCreated and assigns loadingTask, so it is set by the time the
		// view is destroyed.
		if (loadingTask.isActive) loadingTask.cancel()
		super.onDestroyView()
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.favorite, menu)
		val m = menu.findItem(R.id.menu_favorite)
		if (isFavorite) {
			m.setIcon(R.drawable.ic_actionbar_favorite_on)
			m.setTitle(R.string.favorite_on)
		} else {
			m.setIcon(R.drawable.ic_actionbar_favorite_off)
			m.setTitle(R.string.favorite_off)
		}
		// The send item appears only once the details have loaded and report a PDF. The successful
		// load invalidates the menu, so this runs again.
		if (details.getOrNull()?.hasPdf == true) {
			inflater.inflate(R.menu.send_overflow, menu)
		}
		Menus.tintIcons(menu, requireContext())
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
		R.id.menu_favorite -> {
			// Toggles and saves the favorite state, then invalidates the menu so
			// onCreateOptionsMenu redraws the icon and title.
			isFavorite = !isFavorite
			RecipeUtils.setFavorite(requireContext(), recipe.id, isFavorite)
			requireActivity().invalidateOptionsMenu()
			true
		}
		R.id.menu_send -> {
			onSendRecipeClick()
			true
		}
		else -> super.onOptionsItemSelected(item)
	}

	private fun startLoading() {
		loadingTask = lifecycleScope.launch(Dispatchers.IO) {
			// A null response becomes an exception with a localized message, so it reaches the
			// same toast branch as failed requests.
			details = runCatching {
				requireContext().backend.api.getRecipe(recipe.id).unwrap()
					?: throw Exception(getString(R.string.recipe_loading_error))
			}
			withContext(Dispatchers.Main) {
				// On success, fills both tabs and rebuilds the menu so the send item can appear.
				// On failure, shows the exception message.
				details.map { detailsView.setRecipe(it); stepsView.setSteps(it.steps); requireActivity().invalidateOptionsMenu() }.getOrElse { e ->
					Toast.makeText(requireContext(), e.message, Toast.LENGTH_LONG).show()
				}
			}
		}
	}

	private fun onSendRecipeClick() {
		// The backend username is filled in as the recipient only if it is a valid email address.
		val defEmail = requireContext().backend.username
		val mailDialog = InputDialog(requireContext()).apply {
			setTitle(R.string.send_mail)
			binding.input.setHint(R.string.recipient)
			binding.input.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
			if (Utils.isValidEMailAddress(defEmail)) binding.input.setText(defEmail)
			// A null listener here. The real positive handler is attached below, after show().
			setPositiveButton(R.string.ok, null)
			setNegativeButton(R.string.cancel, null)
			show()
		}
		// Replaces the default listener so the dialog stays open on invalid input
		mailDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
			if (!Utils.isValidEMailAddress(mailDialog.binding.input.text)) {
				Toast.makeText(requireContext(), R.string.enter_valid_email, Toast.LENGTH_LONG).show()
				return@setOnClickListener
			}
			mailDialog.dismiss()
			// The request runs on the IO dispatcher in the dialog's lifecycle scope. The language
			// is taken from the current configuration's locale.
			mailDialog.lifecycleScope.launch(Dispatchers.IO) {
				RecipeRequest(
					email = mailDialog.binding.input.text.toString(),
					language = resources.configuration.locale.language,
					recipe = recipe.id
				).let {
					runCatching { requireContext().backend.api.sendRecipe(it).unwrap() }
				}.also { result ->
					withContext(Dispatchers.Main) {
						// Success shows a fixed confirmation, and failure shows the exception's
						// message. Both toasts are shown on the main thread.
						result.fold(
							onSuccess = { Toast.makeText(requireContext(), R.string.sent_successfully, Toast.LENGTH_LONG).show() },
							onFailure = { e -> Toast.makeText(requireContext(), e.message, Toast.LENGTH_LONG).show() }
						)
					}
				}
			}
		}
	}
}
