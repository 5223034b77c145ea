/*
 * Builds a scrollable detail screen for one menu product, or for one of its components when a
 * component is passed, and fills it from the menu response and the product. The init block picks
 * the display options and the product to show, sets up the header and optional component groups,
 * and then fills the rating, component, allergen, ingredient, label and info sections. Each
 * section is shown, hidden or swapped for an "empty" placeholder depending on option bits and on
 * whether its data is null or empty. The rating section keeps its send button in step with the
 * stars, comment and pictures through a text watcher, a rating-bar listener and the picture
 * callback. The host must forward onActivityResult, onRequestPermissionsResult and onDestroyView
 * so the picture view can finish picking and clean up.
 */
package io.dranotro.menu

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.R
import com.dranotro.android.databinding.MenuProductAdditivesRowBinding
import com.dranotro.android.databinding.MenuProductAllergensRowBinding
import com.dranotro.android.databinding.MenuProductComponentsRowBinding
import com.dranotro.android.databinding.MenuProductDetailsBinding
import com.dranotro.android.databinding.MenuProductIngredientsRowBinding
import com.dranotro.android.databinding.MenuProductSuballergensRowBinding
import com.dranotro.android.utils.backend.content.Answer
import com.dranotro.android.utils.widgets.QuestionPicturesView
import io.dranotro.common.formatTime
import io.dranotro.common.getPreferences
import io.dranotro.common.loadUrl
import io.dranotro.common.open
import io.dranotro.common.openFragment
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.model.menu.Category
import io.dranotro.model.menu.MenuMeta
import io.dranotro.model.menu.MenuResponse
import io.dranotro.model.menu.Product
import io.dranotro.model.menu.Slot
import java.time.LocalDate
import java.util.UUID

/**
 * The product parameter is always the parent product and component is the sub-product; when
 * component is non-null, the component is what gets displayed, while the parent is still used for
 * preorder checks and label-group navigation.
 */
class MenuDetailsView(
        context: Context,
        private val fragment: Fragment,
        manager: ConsumerProfileManager,
        val date: LocalDate,
        preorderDate: LocalDate?, slot: Slot?,
        private val menuResponse: MenuResponse,
        private val category: Category,
        private val product: Product,
        private val component: Product?) : NestedScrollView(context), QuestionPicturesView.OnPicturesChangeListener {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * This property and the ones below it are declared before the init block, so they are ready
     * when init runs; moving init above them would leave binding uninitialised there.
     */
    private val binding = MenuProductDetailsBinding.inflate(layoutInflater, this)
    /**
     * A random id created once per view instance and handed to the picture view, so pictures from
     * one screen share an identifier.
     */
    private val guid = UUID.randomUUID().toString()

    private val isComponent = component != null

    /**
     * Adds one row per allergen index to group, followed by its sub-allergen rows when
     * subAllergensOf returns a non-empty list. A name from the response mapping wins; otherwise
     * the index selects an entry of the local string array, so indices without a mapping must be
     * within that array. Rows whose allergen or sub-allergen is in the user's filter get the
     * warning text colour.
     */
    private fun inflate(
            group: ViewGroup,
            response: MenuResponse,
            list: List<Int>,
            filter: Filter,
            framed: Boolean = false,
            subAllergensOf: (Int) -> List<Int>?) {
        val allergenNames = group.resources.getStringArray(R.array.allergens)
        for (allergen in list) {
            val rowBinding = MenuProductAllergensRowBinding.inflate(layoutInflater, this, false)
            val mapping = Utils.findMapping(response.allergens, allergen, null)
            rowBinding.name.text = frameName(mapping?.Name ?: allergenNames[allergen], framed, group)
            if (filter.hasAllergen(allergen))
                rowBinding.name.setTextColor(ContextCompat.getColor(group.context, R.color.textcolor_warning))
            rowBinding.icon.loadUrl(mapping?.resolvedIconUrl, Utils.getAllergenIcon(group.resources, allergen))
            group.addView(rowBinding.root)

            val subAllergens = subAllergensOf(allergen)
            if (!subAllergens.isNullOrEmpty()) {
                // Index 0 uses its own sub-name array and any other index uses the array for 7;
                // the callers only return sub-lists for 0 and 7.
                val subAllergenNames = group.resources.getStringArray(if (allergen == 0) R.array.sub_allergens_0 else R.array.sub_allergens_7)
                for (subAllergen in subAllergens) {
                    val subRowBinding = MenuProductSuballergensRowBinding.inflate(layoutInflater, binding.allergens, false)
                    val subMapping = Utils.findMapping(response.allergens, allergen, subAllergen)
                    subRowBinding.name.text = frameName(subMapping?.Name ?: subAllergenNames[subAllergen], framed, group)

                    val hasSubAllergen = when (allergen) {
                        0 -> filter.hasSubAllergen0(subAllergen)
                        7 -> filter.hasSubAllergen7(subAllergen)
                        else -> false
                    }
                    if (hasSubAllergen) {
                        subRowBinding.name.setTextColor(ContextCompat.getColor(group.context, R.color.textcolor_warning))
                    }

                    subRowBinding.icon.loadUrl(subMapping?.resolvedIconUrl, Utils.getAllergenIcon(group.resources, allergen, subAllergen))
                    group.addView(subRowBinding.root)
                }
            }
        }
    }

    /**
     * Produces three outcomes. If neither the allergen option nor the additive option is set, all
     * six allergen, trace and additive views are hidden. If daily allergens apply for this date,
     * each section is filled. Otherwise only the daily-allergens notice is shown. Each section is
     * three-state: null data hides both list and placeholder, an empty list shows the placeholder,
     * and a non-empty list shows the rows.
     */
    private fun initializeAllergens(response: MenuResponse, product: Product, displayOptions: Int) {
        val optionsContainsShowAllergens = MenuOptions.ShowAllergens.isSet(displayOptions)
        val optionsContainsShowAdditives = MenuOptions.ShowAdditives.isSet(displayOptions)
        val showDailyAllergens = response.showDailyAllergens(date)
        if (!optionsContainsShowAllergens && !optionsContainsShowAdditives) {
            binding.allergens.visibility = View.GONE
            binding.allergensEmpty.visibility = View.GONE
            binding.traces.visibility = View.GONE
            binding.tracesEmpty.visibility = View.GONE
            binding.additives.visibility = View.GONE
            binding.additivesEmpty.visibility = View.GONE
        } else {
            if (showDailyAllergens) {
                val filter = Filter.fromPreferences(context)
                val productAllergens = product.allergens
                if (optionsContainsShowAllergens && productAllergens != null) {
                    if (productAllergens.isNotEmpty()) {
                        binding.allergens.visibility = View.VISIBLE
                        inflate(binding.allergens, response, productAllergens, filter, true) {
                            when (it) {
                                0 -> product.subAllergens0
                                7 -> product.subAllergens7
                                else -> null
                            }
                        }
                        binding.allergensEmpty.visibility = View.GONE
                    } else {
                        binding.allergens.visibility = View.GONE
                        binding.allergensEmpty.visibility = View.VISIBLE
                    }
                } else {
                    binding.allergens.visibility = View.GONE
                    binding.allergensEmpty.visibility = View.GONE
                }
                val productTraces = product.traces
                // Traces also need the outer allergen-or-additive check to pass, so setting
                // ShowTraces alone shows nothing. Traces are not framed, unlike allergens.
                if (MenuOptions.ShowTraces.isSet(displayOptions) && productTraces != null) {
                    if (productTraces.isNotEmpty()) {
                        binding.traces.visibility = View.VISIBLE
                        inflate(binding.traces, response, productTraces, filter) {
                            when (it) {
                                0 -> product.subTraces0
                                7 -> product.subTraces7
                                else -> null
                            }
                        }
                        binding.tracesEmpty.visibility = View.GONE
                    } else {
                        binding.traces.visibility = View.GONE
                        binding.tracesEmpty.visibility = View.VISIBLE
                    }
                } else {
                    binding.traces.visibility = View.GONE
                    binding.tracesEmpty.visibility = View.GONE
                }
                val productAdditives = product.additives
                if (optionsContainsShowAdditives && productAdditives != null) {
                    if (productAdditives.isNotEmpty()) {
                        binding.additives.visibility = View.VISIBLE
                        // Rows follow the order of response.additives, and product ids with no
                        // entry in the response are dropped.
                        val filterAdditives = response.additives.filter { productAdditives.contains(it.id) }
                        // If any additive has an icon, every row keeps an icon slot and missing
                        // ones load as transparent, so names stay aligned; if none has an icon,
                        // the slots are removed.
                        val hasIcon = filterAdditives.any { !it.iconUrl.isNullOrEmpty() }
                        for (additive in filterAdditives) {
                            val rowBinding = MenuProductAdditivesRowBinding.inflate(layoutInflater, binding.additives, false)
                            if (hasIcon) {
                                rowBinding.icon.loadUrl(additive.iconUrl, android.R.color.transparent)
                            } else {
                                rowBinding.icon.visibility = View.GONE
                            }
                            rowBinding.name.text = additive.name
                            if (filter.hasAdditive(additive.id)) {
                                rowBinding.name.setTextColor(ContextCompat.getColor(context, R.color.textcolor_warning))
                            }

                            binding.additives.addView(rowBinding.root)
                        }
                        binding.additivesEmpty.visibility = View.GONE
                    } else {
                        binding.additives.visibility = View.GONE
                        binding.additivesEmpty.visibility = View.VISIBLE
                    }
                } else {
                    binding.additives.visibility = View.GONE
                    binding.additivesEmpty.visibility = View.GONE
                }

                // Marks the product as conflicting with the user's filter. The intolerance notice
                // and the daily notice are not changed in the branch where both options are off.
                binding.intolerance.visibility =
                        if (filter.isFiltered(product, showDailyAllergens)) View.VISIBLE
                        else View.GONE
                binding.dailyAllergens.visibility = View.GONE
            } else {
                binding.allergens.visibility = View.GONE
                binding.allergensEmpty.visibility = View.GONE
                binding.traces.visibility = View.GONE
                binding.tracesEmpty.visibility = View.GONE
                binding.additives.visibility = View.GONE
                binding.additivesEmpty.visibility = View.GONE
                binding.dailyAllergens.visibility = View.VISIBLE
                // Fills the notice with the response's daily-allergens time; if that time is null,
                // the format argument is null.
                binding.dailyAllergens.text = context.getString(R.string.menu_product_allergens_daily_s, response.lDailyAllergensTime?.formatTime())
            }
        }
    }

    /**
     * Lists the product's components when ShowComponents is set and the list is non-empty. Rows
     * can be tapped only when the component display options include ShowDetails; otherwise their
     * compound drawables are cleared.
     */
    private fun initializeComponents(response: MenuResponse, category: Category, product: Product, displayOptions: Int) {
        val allComponents = product.allComponents
        if (MenuOptions.ShowComponents.isSet(displayOptions) && !allComponents.isNullOrEmpty()) {
            binding.components.visibility = View.VISIBLE
            for (component in allComponents) {
                val rowBinding = MenuProductComponentsRowBinding.inflate(layoutInflater, binding.components, false)
                rowBinding.name.text = component.name
                if (MenuOptions.ShowDetails.isSet(response.componentDisplayOptions)) {
                    rowBinding.root.setOnClickListener {
                        // Unwrap the context until the hosting activity is reached
                        var activity: Context = context
                        // Walks down the ContextWrapper chain; requireNotNull throws if a context
                        // is reached that is neither a FragmentActivity nor a wrapper.
                        while (activity !is FragmentActivity) {
                            activity = requireNotNull(activity as? ContextWrapper).baseContext
                        }
                        // Opens the same parent product with the tapped component, so the new
                        // screen is built with component set.
                        Utils.openProduct(activity, date, response, category, product, component, null, null)
                    }
                } else {
                    rowBinding.name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
                binding.components.addView(rowBinding.root)
            }
        } else {
            binding.components.visibility = View.GONE
        }
    }

    /**
     * Splits the ingredient text on ';', or by lines when it has no ';', then trims the pieces and
     * drops empty ones. Example: "Water; Salt;" gives ["Water", "Salt"], and "Flour\nSugar" gives
     * ["Flour", "Sugar"]. A null or blank text with the option set shows the empty placeholder.
     */
    private fun initializeIngredients(product: Product, displayOptions: Int) {
        val showIngredients = MenuOptions.ShowIngredients.isSet(displayOptions)
        val list = product.ingredients?.let {
            // The inner let turns a one-piece split into null, so the elvis falls back to lines()
            // of the whole string.
            it.split(';').let { if (it.size == 1) null else it } ?: it.lines()
        }
                ?.map { it.trim() }
                ?.filter { it.isNotEmpty() }
        if (!showIngredients) {
            binding.ingredientsEmpty.visibility = View.GONE
            binding.ingredients.visibility = View.GONE
        } else if (!list.isNullOrEmpty()) {
            binding.ingredientsEmpty.visibility = View.GONE
            binding.ingredients.visibility = View.VISIBLE
            for (ingredient in list) {
                val rowBinding = MenuProductIngredientsRowBinding.inflate(layoutInflater, binding.additives, false)
                rowBinding.root.text = ingredient
                binding.ingredients.addView(rowBinding.root)
            }
        } else {
            binding.ingredientsEmpty.visibility = View.VISIBLE
            binding.ingredients.visibility = View.GONE
        }
    }

    /**
     * Enables sending when at least one of the following is present: stars above zero, a non-empty
     * comment, or a picture.
     */
    private fun updateSendRating() {
        val enabled = binding.ratingBar.rating > 0 || binding.ratingComment.text.isNotEmpty() || binding.ratingPictures.childCount != 0
        binding.ratingSend.isEnabled = enabled
    }

    /**
     * The watcher, overlay toast and send click are attached before any early return, so they
     * exist even when the rating ends up disabled.
     */
    private fun initializeRating(fragment: Fragment, response: MenuResponse, product: Product, displayOptions: Int) {
        if (MenuOptions.ShowRating.isSet(displayOptions)) {
            binding.rating.visibility = View.VISIBLE
            if (MenuOptions.ShowImageUploadInRating.isSet(displayOptions)) {
                binding.ratingPictures.visibility = View.VISIBLE
                binding.ratingPictures.init(0, product.id, null, fragment, true, this)
                binding.ratingPictures.setGuid(guid)
            } else {
                binding.ratingPictures.visibility = View.GONE
            }
            binding.ratingOverlay.setOnClickListener { Toast.makeText(context, R.string.menu_product_rating_disabled, Toast.LENGTH_SHORT).show() }
            binding.ratingComment.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    updateSendRating()
                }

                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            })
            binding.ratingSend.setOnClickListener { onRatingSendClick(response, product) }
            // Any response type other than 0 locks rating behind the overlay.
            if (response.type != 0) {
                disableRating()
                binding.ratingOverlay.visibility = View.VISIBLE
                return
            }
            // A stored rating for this date and product is shown read-only. Stars are cut to whole
            // numbers, so 3.5 shows as 3. Picture visibility then depends only on whether stored
            // pictures exist, not on the upload option.
            val rating = getRating(context.getPreferences("preferences"), date, product.id)
            if (rating != null) {
                binding.ratingBar.rating = rating.RatedStars.toInt().toFloat()
                binding.ratingComment.text = rating.Comment
                binding.ratingPictures.setPictures(rating.Pictures)
                disableRating()
                binding.ratingPictures.visibility = if (binding.ratingPictures.isEmpty) View.GONE else View.VISIBLE
            } else if ((MenuOptions.ShowRatingInReview.isSet(displayOptions) || date == LocalDate.now()) && date.compareTo(LocalDate.now()) <= 0) {
                binding.ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, _, _ -> updateSendRating() }
            } else {
                disableRating()
                binding.ratingOverlay.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Wraps the name in the allergens_frame format string when framed; used only for the allergen
     * list.
     */
    private fun frameName(name: String, framed: Boolean, group: ViewGroup): String {
        return if (framed) {
            group.context.getString(R.string.allergens_frame, name)
        } else name
    }

    init {
        // A component takes its display options and data from the component settings; the local
        // product shadows the property, so this.product below means the parent.
        val displayOptions = if (isComponent) menuResponse.componentDisplayOptions else menuResponse.displayOptions
        val product = component ?: product
        // The header date is the preorder date when one is given, otherwise the menu date.
        binding.header.init(manager, preorderDate ?: date, slot, menuResponse, category, product, isComponent)
        // Component groups appear only for a parent product that can be preordered, is not sold
        // out and has an optional component group.
        if (!isComponent && (menuResponse.showPreorder(context, manager, preorderDate, category, this.product) && !this.product.isSoldOut) && this.product.hasOptionalComponentGroup(menuResponse)) {
            binding.componentGroups.visibility = View.VISIBLE
            binding.componentGroups.init(manager, date, preorderDate, slot, menuResponse, category, this.product)
        } else {
            binding.componentGroups.visibility = View.GONE
        }
        initializeRating(fragment, menuResponse, product, displayOptions)
        initializeComponents(menuResponse, category, product, displayOptions)
        initializeAllergens(menuResponse, product, displayOptions)
        initializeIngredients(product, displayOptions)
        binding.labelGroups.visibility = if (product.labelGroups.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.labelGroups.setOnClickListener {
            fragment.requireActivity().openFragment(MenuProductLabelGroupsFragment::class) {
                // Passes the parent product id together with the component id, or null, so the
                // label screen can find the displayed item, while visibility above uses the
                // displayed product's label groups.
                putParcelable("com.dranotro.android.MENU_META", MenuMeta(menuResponse.menuCardId, date, category.id, this@MenuDetailsView.product.id, component?.id))
            }
        }
        val infoUrl = product.infoUrl.orEmpty()
        binding.infoUrl.visibility = if (infoUrl.isNotEmpty()) View.VISIBLE else View.GONE
        binding.infoUrl.setOnClickListener { context.open(infoUrl) }
        // The hint is hidden when its text is empty.
        binding.hint.visibility = if (binding.hint.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Locks all rating inputs; the disabled picture view is also what stops onDestroyView from
     * clearing it.
     */
    private fun disableRating() {
        binding.ratingBar.isEnabled = false
        binding.ratingComment.isEnabled = false
        binding.ratingPictures.isEnabled = false
        binding.ratingSend.isEnabled = false
    }

    /**
     * Clears the picture view only while it is still enabled; views locked by disableRating keep
     * their pictures.
     */
    fun onDestroyView() {
        if (binding.ratingPictures.isEnabled) {
            binding.ratingPictures.clear()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Forwards the result to the picture view, which handles the picking it started.
        binding.ratingPictures.onActivityResult(requestCode, resultCode, intent)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        binding.ratingPictures.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPicturesChange() {
        updateSendRating()
    }

    /**
     * Collects the current stars without rounding, the comment and the pictures into an Answer for
     * the displayed product, component or parent, and hands it with this view to RatingSendClick.
     */
    private fun onRatingSendClick(response: MenuResponse, product: Product) {
        val answer = Answer()
        answer.ProductId = product.id
        answer.RatedStars = binding.ratingBar.rating
        answer.Comment = binding.ratingComment.text.toString()
        answer.Pictures = binding.ratingPictures.pictures
        RatingSendClick(this, response, answer, context)
    }
}
