/*
 * Turns a MenuResponse into a flat list of rows for a RecyclerView, built once in init: product
 * rows, category rows, plain text rows and an optional content header. When a category is given,
 * only that category's tree is expanded; otherwise every category of the date appears, either as a
 * tappable category row or expanded inline. A content header, present only while content has
 * items, always sits at position 0, so each position-based override subtracts one before indexing
 * items. Preorder date, slot, content and filter are mutable and trigger a full rebind. Sticky
 * headers come from each row's category id.
 */
package io.dranotro.menu

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.text.HtmlCompat
import androidx.core.view.get
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dranotro.android.R
import com.dranotro.android.databinding.MenuAdapterCategoryBinding
import com.dranotro.android.databinding.MenuAdapterContentBinding
import com.dranotro.android.databinding.MenuAdapterProductBinding
import com.dranotro.android.databinding.MenuAdapterTextBinding
import com.dranotro.android.databinding.StoresMenuAdapterPriceBinding
import com.dranotro.android.stores.menu.MenuFilterDialog
import com.dranotro.android.utils.picasso.CircleTransformation
import com.dranotro.android.utils.widgets.StickyHeaderAdapter
import io.dranotro.common.NoOpViewHolder
import io.dranotro.common.clearUrl
import io.dranotro.common.formatTime
import io.dranotro.common.loadCroppedUrl
import io.dranotro.common.openFragment
import io.dranotro.content.ContentFragment
import io.dranotro.content.jumpToReference
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.menu.preorder.Basket
import io.dranotro.model.content.TagContentItemIds
import io.dranotro.model.menu.Category
import io.dranotro.model.menu.MenuMeta
import io.dranotro.model.menu.MenuResponse
import io.dranotro.model.menu.Product
import io.dranotro.model.menu.Slot
import io.dranotro.startBlinkAnimation
import io.dranotro.widget.RatioImageView
import java.time.LocalDate
import java.util.Objects
import org.parceler.Parcels

/**
 * A non-null category limits the list to that category's subtree. highlightId marks one product
 * row to blink. preorderEnabled also turns off category rows, so with preordering every category
 * is expanded inline.
 */
class MenuAdapter(
    private val activity: FragmentActivity,
    private val consumerProfileManager: ConsumerProfileManager,
    val menuResponse: MenuResponse,
    private val category: Category?,
    val date: LocalDate,
    private val highlightId: Long? = null,
    preorderEnabled: Boolean,
    content: TagContentItemIds? = null,
    filter: Filter? = null
) : StickyHeaderAdapter<RecyclerView.ViewHolder>(activity, preorderEnabled),
    MenuFilterDialog.OnFilterChangedListener {

    /**
     * Type is a layout resource id, used directly as the view type. Product is null for category
     * rows and for empty-category text rows. Highlight is fixed when the row is created.
     */
    data class Item(
        val Type: Int,
        val Product: Product?,
        val Category: Category,
        val Highlight: Boolean = false
    )

    private class TextViewHolder(val binding: MenuAdapterTextBinding) :
        RecyclerView.ViewHolder(binding.root)

    class ProductViewHolder(val binding: MenuAdapterProductBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Assigned on every bind; reading it before the holder's first bind throws.
         */
        lateinit var item: Item
    }

    class CategoryViewHolder(val binding: MenuAdapterCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        lateinit var item: Item
    }

    /**
     * Rebinds only when the value really changes. A non-null date is what makes product rows offer
     * the preorder button.
     */
    var preorderDate: LocalDate? = null
        set(date) {
            if (field != date) {
                field = date
                notifyDataSetChanged()
            }
        }

    /**
     * Passed to showPreorder and to the product screen, so a change can show or hide preorder
     * buttons.
     */
    var preorderSlot: Slot? = null
        set(slot) {
            if (field != slot) {
                field = slot
                notifyDataSetChanged()
            }
        }

    /**
     * Products the filter matches stay in the list and only get an overlay; the filter never
     * removes rows.
     */
    private var filter: Filter? = null

    /**
     * Always rebinds, even for an equal value. The header row appears or disappears with
     * contentItems, so every later position shifts by one.
     */
    var content: TagContentItemIds? = content
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Accent colour at alpha 60 of 255, about 24% opaque, used as the blink colour of the
     * highlighted row.
     */
    private val colorHighlight = ColorUtils.setAlphaComponent(
        ContextCompat.getColor(
            mContext,
            R.color.accent
        ), 60
    )
    private val transformation = CircleTransformation()
    /**
     * All display flags are read once in init; later changes to menuResponse's options are not
     * picked up.
     */
    private val showCategories: Boolean
    private val showPictureInList: Boolean
    private val showAllergensInList: Boolean
    private val showTagsInList: Boolean
    private val showRatingLabelsInList: Boolean
    private val showPricesInList: Boolean
    private val showDailyAllergens: Boolean
    /**
     * Set only when no single category is given. When one is given, it stays null and empty
     * categories produce no text row.
     */
    private val emptyMessage: String?
    private val items: MutableList<Item> = ArrayList()

    init {
        this.filter = filter
        showCategories = !preorderEnabled && MenuOptions.CategoryView.isSet(menuResponse.displayOptions)
        showPictureInList = MenuOptions.ShowPictureInList.isSet(menuResponse.displayOptions)
        showAllergensInList = MenuOptions.ShowAllergensInList.isSet(menuResponse.displayOptions)
        showTagsInList = MenuOptions.ShowTagsInList.isSet(menuResponse.displayOptions)
        showRatingLabelsInList = MenuOptions.ShowRatingLabelsInList.isSet(menuResponse.displayOptions)
        showPricesInList = MenuOptions.ShowPricesInList.isSet(menuResponse.displayOptions)
        showDailyAllergens = menuResponse.showDailyAllergens(date)
        emptyMessage = if (category == null) {
            // An empty message from the menu falls back to the app's default string.
            menuResponse.emptyCategoryMessage.ifEmpty {
                activity.getString(R.string.store_menu_category_empty)
            }
        } else {
            null
        }
        // Stable ids come from getItemId; they must be unique across rows for RecyclerView to keep
        // animations and state correct.
        setHasStableIds(true)
        if (category != null) {
            addCategory(category)
        } else {
            // A null result leaves items empty, so only a possible content header is shown.
            val categories = menuResponse.getCategories(date)
            if (categories != null) {
                for (cat in categories) {
                    if (showCategories) {
                        items.add(Item(R.layout.menu_adapter_category, null, cat))
                    } else {
                        addCategory(cat)
                    }
                }
            }
        }
    }

    fun setFilter(filter: Filter?) {
        this.filter = filter
        notifyDataSetChanged()
    }

    /**
     * indexOfFirst gives -1 when nothing is highlighted. The result is then -1 without a content
     * header, but 0 with one.
     */
    fun getHighlightPosition(): Int {
        val position = items.indexOfFirst { it.Highlight }
        return position + (if (content?.contentItems.isNullOrEmpty()) 0 else 1)
    }

    /**
     * Subcategories come first, as rows or recursively flattened, then the category's own visible
     * products. A text row is added only when there are no products, no subcategories and a
     * message to show. Example with showCategories false: A has subcategories B with two products
     * and C with none, and no products of its own. The result is B product, B product, then C's
     * text row. A itself adds nothing because it had subcategories.
     */
    private fun addCategory(category: Category) {
        var hadSubCategory = false
        if (category.categories.isNotEmpty()) {
            for (subCategory in category.categories) {
                if (showCategories) {
                    items.add(Item(R.layout.menu_adapter_category, null, subCategory))
                } else {
                    addCategory(subCategory)
                }
            }
            hadSubCategory = true
        }
        val products = category.getVisibleProducts(menuResponse.zoneId)
        if (products.isNotEmpty()) {
            for (product in products) {
                addProduct(category, product)
            }
        } else if (!hadSubCategory && !emptyMessage.isNullOrEmpty()) {
            items.add(Item(R.layout.menu_adapter_text, null, category))
        }
    }

    /**
     * A product with id 0 becomes a text row showing its name, not a product row. Only a product
     * row can blink, even if highlightId is 0.
     */
    private fun addProduct(category: Category, product: Product) {
        items.add(
            Item(
                if (product.id == 0L) R.layout.menu_adapter_text else R.layout.menu_adapter_product,
                product,
                category,
                highlightId != null && product.id == highlightId
            )
        )
    }

    /**
     * Called by MenuFilterDialog; every bound product row recomputes its overlay against the new
     * filter.
     */
    override fun onFilterChanged(newFilter: Filter) {
        setFilter(newFilter)
        notifyDataSetChanged()
    }

    /**
     * One extra row for the content header when content has items.
     */
    override fun getItemCount(): Int =
        items.size + (if (content?.contentItems.isNullOrEmpty()) 0 else 1)

    /**
     * The content header gets -2. Product rows hash category id with product id, so the same
     * product listed under two categories gets two ids. Category and text rows use the category
     * id.
     */
    override fun getItemId(position: Int): Long {
        var pos = position
        if (content?.contentItems?.isNotEmpty() == true) {
            if (pos == 0) {
                return -2L
            }
            pos--
        }

        val item = items[pos]
        return if (item.Product != null)
            Objects.hash(item.Category.id, item.Product.id).toLong()
        else
            item.Category.id
    }

    /**
     * The content header reports its own layout id; every other row reports the Type stored in its
     * Item.
     */
    override fun getItemViewType(position: Int): Int {
        var pos = position
        if (content?.contentItems?.isNotEmpty() == true) {
            if (pos == 0) {
                return R.layout.menu_adapter_content
            }
            pos--
        }
        return items[pos].Type
    }

    /**
     * Any other layout id is inflated as a plain view with no binding logic.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == R.layout.menu_adapter_product) {
            ProductViewHolder(MenuAdapterProductBinding.inflate(mInflater, parent, false))
        } else if (viewType == R.layout.menu_adapter_category) {
            CategoryViewHolder(MenuAdapterCategoryBinding.inflate(mInflater, parent, false))
        } else if (viewType == R.layout.menu_adapter_text) {
            TextViewHolder(MenuAdapterTextBinding.inflate(mInflater, parent, false))
        } else if (viewType == R.layout.menu_adapter_content) {
            NoOpViewHolder(MenuAdapterContentBinding.inflate(mInflater, parent, false).root)
        } else {
            NoOpViewHolder(mInflater.inflate(viewType, parent, false))
        }
    }

    /**
     * For the content header, pos becomes -1; this is harmless because bindContentViewHolder never
     * reads a position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var pos = position
        if (content?.contentItems?.isNotEmpty() == true) {
            pos--
        }

        when (holder.itemViewType) {
            R.layout.menu_adapter_product -> bindProductViewHolder(holder as ProductViewHolder, pos)
            R.layout.menu_adapter_category -> bindCategoryViewHolder(
                holder as CategoryViewHolder,
                pos
            )

            R.layout.menu_adapter_text -> bindTextViewHolder(holder as TextViewHolder, pos)
            R.layout.menu_adapter_content -> bindContentViewHolder(holder as NoOpViewHolder)
        }
    }

    /**
     * Every optional view is explicitly shown or hidden on each bind, because recycled holders
     * keep the previous product's state.
     */
    private fun bindProductViewHolder(holder: ProductViewHolder, position: Int) {
        val item = items[position]
        holder.item = item
        val product = item.Product
        val category = item.Category

        if (showPictureInList) {
            holder.binding.imageContainer.visibility = View.VISIBLE
            holder.binding.image.loadCroppedUrl(
                product?.pictureUrl,
                R.drawable.ic_menu_product_fallback,
                transformations = arrayOf(transformation)
            )
            // The indicator is visible only when the menu enables favourites; red marks a
            // favourite for this store, black anything else.
            holder.binding.favoriteIndicator.visibility =
                if (menuResponse.isFavoriteProductsEnabled) View.VISIBLE else View.GONE
            holder.binding.favoriteIndicator.setColorFilter(if (product?.isFavorite(
                    consumerProfileManager,
                    menuResponse.storeId
                ) == true
            ) Color.RED else Color.BLACK)
        } else {
            holder.binding.imageContainer.visibility = View.GONE
            // Clearing the image stops a recycled holder from showing the previous product's
            // picture.
            holder.binding.image.clearUrl()
        }
        holder.binding.name.text = product?.name
        // With both flags off, or no product, the tag view is hidden rather than set.
        if ((showTagsInList || showRatingLabelsInList) && product != null) {
            holder.binding.customTags.setProduct(
                menuResponse,
                category,
                product,
                showRatingLabelsInList,
                showTagsInList
            )
        } else {
            holder.binding.customTags.visibility = View.GONE
        }
        if (showAllergensInList && product?.allergens != null) {
            // Until the day's allergens are given (showDailyAllergens false), a short text with the
            // allergen time replaces the per-product allergen list.
            if (showDailyAllergens) {
                holder.binding.allergens.visibility = View.VISIBLE
                holder.binding.allergens.setAllergens(product.allergens, menuResponse.allergens)
                holder.binding.dailyAllergens.visibility = View.GONE
            } else {
                holder.binding.allergens.visibility = View.GONE
                holder.binding.dailyAllergens.visibility = View.VISIBLE
                holder.binding.dailyAllergens.text = mContext.getString(
                    R.string.menu_product_allergens_daily_short_s,
                    menuResponse.lDailyAllergensTime?.formatTime()
                )
            }
        } else {
            holder.binding.allergens.visibility = View.GONE
            holder.binding.dailyAllergens.visibility = View.GONE
        }
        // Traffic-light indicator: 1 green, 2 yellow, 3 red, anything else hidden
        when (product?.ampelState) {
            1 -> {
                holder.binding.ampel.visibility = View.VISIBLE
                holder.binding.ampel.setImageResource(R.drawable.bg_ampel_green)
            }

            2 -> {
                holder.binding.ampel.visibility = View.VISIBLE
                holder.binding.ampel.setImageResource(R.drawable.bg_ampel_yellow)
            }

            3 -> {
                holder.binding.ampel.visibility = View.VISIBLE
                holder.binding.ampel.setImageResource(R.drawable.bg_ampel_red)
            }

            else -> {
                holder.binding.ampel.visibility = View.GONE
            }
        }
        // A local copy lets the null check smart-cast and fixes the date for the click lambdas at
        // bind time. preorderSlot, by contrast, is read when the click happens.
        val preorderDate = this.preorderDate
        if (preorderDate != null && product != null) {
            if (menuResponse.showPreorder(
                    mContext,
                    consumerProfileManager,
                    preorderDate,
                    category,
                    product,
                    preorderSlot
                )
            ) {
                holder.binding.preorder.visibility = View.VISIBLE
                // A sold-out product keeps the button but shows the sold-out icon; tapping it then
                // shows a hint.
                holder.binding.preorderIcon.setImageResource(
                    if (product.isSoldOut)
                        R.drawable.ic_preorder_sold_out else R.drawable.ic_preorder
                )
                // With no visible basket, the quantity is 0 and the badge is hidden.
                val quantity =
                    Basket.visibleBasket?.getQuantity(preorderDate, product)
                        ?: 0
                if (quantity > 0) {
                    holder.binding.preorderQuantity.visibility = View.VISIBLE
                    holder.binding.preorderQuantity.text = quantity.toString()
                } else {
                    holder.binding.preorderQuantity.visibility = View.GONE
                }
            } else {
                holder.binding.preorder.visibility = View.GONE
            }
        } else {
            holder.binding.preorder.visibility = View.GONE
        }
        val prices = product?.getPrices(
            mContext,
            consumerProfileManager,
            menuResponse.preorder
        )
        if (showPricesInList && !prices.isNullOrEmpty()) {
            holder.binding.prices.visibility = View.VISIBLE
            // Price rows only grow: views are added until there is one per price and reused after
            // that. Example: a holder with 3 price views binding a product with 1 price fills view
            // 0 and hides views 1 and 2.
            while (holder.binding.prices.childCount < prices.size) {
                holder.binding.prices.addView(
                    StoresMenuAdapterPriceBinding.inflate(
                        mInflater,
                        holder.binding.prices,
                        false
                    ).root
                )
            }
            for ((index, price) in prices.withIndex()) {
                val priceHolder = StoresMenuAdapterPriceBinding.bind(
                    holder.binding.prices.get(index)
                )
                priceHolder.root.visibility = View.VISIBLE
                priceHolder.tag.text = price.label
                priceHolder.price.text = price.format()
            }
            for (i in prices.size until holder.binding.prices.childCount) {
                holder.binding.prices.get(i).visibility = View.GONE
            }
        } else {
            holder.binding.prices.visibility = View.GONE
        }
        // The overlay depends on showDailyAllergens as well, so the filter's allergen check
        // follows whether the day's allergens are given.
        holder.binding.overlay.visibility =
            if (product != null && filter?.isFiltered(product, showDailyAllergens) == true)
                View.VISIBLE else View.GONE
        // Products with optional component groups open the detail screen. Sold-out ones show a
        // toast. Otherwise the product goes into the basket for the bound date, and the row is
        // rebound at its current adapter position to show the new quantity.
        holder.binding.preorder.setOnClickListener {
            if (product != null) {
                if (product.hasOptionalComponentGroup(menuResponse)) {
                    Utils.openProduct(
                        activity,
                        date,
                        menuResponse,
                        category,
                        product,
                        null,
                        preorderDate,
                        preorderSlot
                    )
                } else if (product.isSoldOut) {
                    Toast.makeText(activity, R.string.stock_sold_out_hint, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    preorderDate?.let {
                        Basket.addProduct(
                            activity,
                            consumerProfileManager,
                            menuResponse,
                            it,
                            category.id,
                            product
                        ) { notifyItemChanged(holder.bindingAdapterPosition) }
                    }
                }
            }
        }
        // The row click listener is only installed when the menu allows a details view.
        if (MenuOptions.ShowDetails.isSet(menuResponse.displayOptions)) {
            holder.binding.root.setOnClickListener {
                if (product != null) {
                    Utils.openProduct(
                        activity,
                        date,
                        menuResponse,
                        category,
                        product,
                        null,
                        preorderDate,
                        preorderSlot
                    )
                }
            }
        }
        // Runs on every bind of the highlighted row, so scrolling it back into view blinks again.
        if (item.Highlight) {
            holder.binding.root.startBlinkAnimation(colorHighlight)
        }
    }

    /**
     * The subtitle joins subcategories or visible products with a middle dot, using their string
     * form. A category with neither shows the empty message, falling back to the default string.
     */
    private fun bindCategoryViewHolder(holder: CategoryViewHolder, position: Int) {
        val item = items[position]
        holder.item = item
        if (!item.Category.pictureUrl.isNullOrEmpty()) {
            holder.binding.categoryImage.loadCroppedUrl(
                item.Category.pictureUrl,
                android.R.color.transparent,
                transformations = arrayOf(transformation)
            )
        } else {
            holder.binding.categoryImage.clearUrl()
        }
        holder.binding.categoryName.text = item.Category.name
        holder.binding.categoryProducts.text =
            if (item.Category.categories.isNotEmpty()) {
                item.Category.categories.joinToString(" \u00b7 ")
            } else {
                val products = item.Category.getVisibleProducts(menuResponse.zoneId)
                if (products.isNotEmpty()) {
                    products.joinToString(" \u00b7 ")
                } else {
                    menuResponse.emptyCategoryMessage.ifEmpty {
                        mContext.getText(R.string.store_menu_category_empty)
                    }
                }
            }
        // The sliding fragment is used only when the menu wants pictures in details and this
        // category has one. The current preorder date and slot travel in the MenuMeta so the
        // opened list keeps the preorder context.
        holder.binding.root.setOnClickListener {
            activity.openFragment(
                if (MenuOptions.ShowPictureInDetails.isSet(menuResponse.displayOptions)
                    && !item.Category.pictureUrl.isNullOrEmpty()
                )
                    SlidingMenuCategoryFragment::class
                else
                    MenuCategoryFragment::class
            ) {
                putParcelable(
                    "com.dranotro.android.MENU_META", MenuMeta(
                        menuResponse.menuCardId,
                        date,
                        item.Category.id,
                        preorderDate = preorderDate,
                        preorderSlot = preorderSlot
                    )
                )
            }
        }
    }

    /**
     * Rows with a product show its name; rows without one show emptyMessage, which is non-null for
     * them because addCategory only adds such rows when it is set.
     */
    private fun bindTextViewHolder(holder: TextViewHolder, position: Int) {
        val item = items[position]
        holder.binding.root.text =
            if (item.Product != null) {
                item.Product.name.let {
                    // Any "<" makes the name be parsed as HTML. Span colour styles are first
                    // rewritten to font tags, for example <span style="color:#f00">Hi</span>
                    // becomes <font color="#f00">Hi</font>. Every </span> is replaced, not just
                    // those closing a colour span.
                    if (it.contains("<")) {
                        HtmlCompat.fromHtml(
                            it.let { text ->
                                if (text.contains("<span style=\"color:")) {
                                    it
                                        .replace("<span style=\"color:", "<font color=\"")
                                        .replace("</span>", "</font>")
                                } else {
                                    text
                                }
                            },
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                    } else {
                        it
                    }
                }
            } else {
                emptyMessage
            }
    }

    /**
     * Only the first content item is shown, with the news fallback image when it has no main
     * media.
     */
    private fun bindContentViewHolder(holder: NoOpViewHolder) {
        val contentItem =
            if (!content?.contentItems.isNullOrEmpty()) content?.contentItems?.get(0) else null
        (holder.itemView as RatioImageView).loadMedia(
            contentItem?.mainMedia,
            R.drawable.bg_header_fallback_news
        )
        // The header is clickable when the content has details, when there is no item, or when the
        // item jumps to a referenced item. An item that does not jump opens ContentFragment with
        // the parcel-wrapped item.
        holder.itemView.isClickable =
            if (content?.contentHasDetails == true || contentItem == null || contentItem.JumpToReferencedItem) {
                holder.itemView.setOnClickListener {
                    if (contentItem != null && !contentItem.JumpToReferencedItem) {
                        activity.openFragment(ContentFragment::class) {
                            putParcelable("io.dranotro.ITEM", Parcels.wrap(contentItem))
                        }
                    } else {
                        contentItem!!.jumpToReference(activity)
                    }
                }
                true
            } else false
    }

    /**
     * Rows with equal header ids next to each other share one sticky header. The content header
     * gets none.
     */
    override fun getHeaderId(position: Int): Long {
        if (position < 0) return RecyclerView.NO_ID
        var pos = position
        if (content?.contentItems?.isNotEmpty() == true) {
            if (pos == 0) {
                return RecyclerView.NO_ID
            }
            pos--
        }

        // Don't show header if this is the first sub-category
        return category?.categories?.let { categories ->
            if (categories.indexOf(items[pos].Category) == 0)
                RecyclerView.NO_ID else items[pos].Category
                .id
        }
            ?: items[pos].Category.id
    }

    /**
     * The content row is skipped the same way as in getHeaderId; calling this for position 0 with
     * a content header would index items at -1.
     */
    override fun getHeaderText(position: Int): String {
        val pos = if (content?.contentItems?.isNotEmpty() == true) position - 1 else position
        return items[pos].Category.name
    }
}
