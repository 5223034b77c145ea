package io.dranotro.menu

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranotro.android.R
import com.dranotro.android.stores.menu.MenuFilterDialog
import dagger.hilt.android.AndroidEntryPoint
import io.dranotro.common.RegularHaunt
import io.dranotro.common.backend
import io.dranotro.common.getUserFriendlyMessage
import io.dranotro.common.loadCroppedUrl
import io.dranotro.common.openFragment
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.firebase.ContentSubscriber
import io.dranotro.menu.preorder.Basket
import io.dranotro.menu.preorder.BasketView
import io.dranotro.model.content.TagContentItemIds
import io.dranotro.model.menu.Category
import io.dranotro.model.menu.MenuMeta
import io.dranotro.model.menu.MenuResponse
import io.dranotro.model.menu.Product
import io.dranotro.moshi.MoshiAdapters
import io.dranotro.widget.WeekPager
import java.time.LocalDate
import javax.inject.Inject

/**
 * The menu of a store: the products of one day by category, the day picked in the week bar, the
 * menu's content on top, the basket bar while preordering. With a category in its meta, the
 * products of that category. Without a menu (the drawer, a shortcut) it shows the regular haunt's
 * menu, or first lets the user pick one. The argument com.dranotro.android.TITLE replaces the
 * menu's name as the title.
 */
@AndroidEntryPoint(BaseMenuFragment::class)
open class MenuFragment : Hilt_MenuFragment() {
    @Inject
    lateinit var consumerProfileManager: ConsumerProfileManager

    /** Whether the category's picture is shown on top, scrolling away with the list. */
    protected open val showPicture = false

    private lateinit var picture: ImageView
    private lateinit var weekPager: WeekPager
    private lateinit var basketView: BasketView
    private lateinit var list: RecyclerView
    private var adapter: MenuAdapter? = null
    private var date: LocalDate? = null
    private var content: TagContentItemIds? = null
    private var contentSubscriber: ContentSubscriber? = null
    private var productOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val args = arguments ?: Bundle().also { arguments = it }
        if (!args.containsKey(MENU_META)) {
            args.putParcelable(MENU_META, MenuMeta(RegularHaunt.getBlocking(requireContext()).menuId ?: 0))
        }
        super.onCreate(savedInstanceState)
        mShowDrawerToggle = meta.categoryId == null
        setHasOptionsMenu(true)
    }

    override fun getDrawerItemId() = R.id.drawer_item_menu

    override fun getLayoutResource() = R.layout.menu_fragment

    override fun bindToView(view: View) {
        picture = view.findViewById(R.id.picture)
        weekPager = view.findViewById(R.id.week_pager)
        basketView = view.findViewById(R.id.basket)
        list = RecyclerView(view.context).apply { layoutManager = LinearLayoutManager(context) }
        view.findViewById<ViewGroup>(R.id.menu_content).addView(list)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (meta.menuId > 0) return
        MenuSelector(requireContext(), lifecycleScope) { result ->
            when (result) {
                is MenuSelector.Result.MenuSelected -> {
                    // This screen gives way to the chosen menu's.
                    val manager = parentFragmentManager
                    val arguments = Bundle().apply { putParcelable(MENU_META, MenuMeta(result.menuStub.Id)) }
                    if (manager.backStackEntryCount > 0) {
                        manager.popBackStack()
                        requireActivity().openFragment(MenuFragment::class) { putAll(arguments) }
                    } else {
                        manager.beginTransaction().replace(R.id.fragment_container, MenuFragment::class.java, arguments).commit()
                    }
                }
                is MenuSelector.Result.Error -> {
                    Toast.makeText(requireContext(), result.throwable.getUserFriendlyMessage(resources), Toast.LENGTH_LONG).show()
                    finish()
                }
                MenuSelector.Result.NoMenus -> {
                    Toast.makeText(requireContext(), R.string.menu_empty_text, Toast.LENGTH_LONG).show()
                    finish()
                }
                MenuSelector.Result.Cancel -> finish()
            }
        }.showDialog()
    }

    override fun updateView(menuResponse: MenuResponse, category: Category?, product: Product?, component: Product?) {
        title = arguments?.getString("com.dranotro.android.TITLE") ?: category?.name ?: menuResponse.name
        if (showPicture && category != null) {
            picture.visibility = View.VISIBLE
            picture.loadCroppedUrl(category.pictureUrl, R.drawable.ic_menu_product_fallback)
        }
        val days = menuResponse.days.map { MoshiAdapters.toLocalDate(it.date) }.sorted()
        val date = (date ?: meta.date).orDefault(menuResponse)
        if (category == null && days.size > 1) {
            weekPager.visibility = View.VISIBLE
            weekPager.setData(days.first(), days.last(), days.map { it.dayOfWeek.ordinal }.distinct())
            weekPager.setSelectedDay(date, false)
            weekPager.setOnDayPickedListener(object : WeekPager.OnDayPickedListener {
                override fun onDayPicked(date: LocalDate) {
                    this@MenuFragment.date = date
                    showDay(menuResponse, null, date)
                }
            })
        }
        showDay(menuResponse, category, date)
        basketView.menu = menuResponse
        if (menuResponse.preorder != null && requireContext().backend.isLoggedIn) {
            Basket.doOnBasket(requireContext(), consumerProfileManager, menuResponse) { adapter?.notifyDataSetChanged() }
        }
        if (contentSubscriber == null) {
            contentSubscriber = ContentSubscriber(requireContext(), "menu", ContentSubscriber.Type.Menu(menuResponse.menuCardId),
                ContentSubscriber.Type.Store(menuResponse.storeId), coroutineScope = lifecycleScope) {
                content = it
                adapter?.content = it
            }
        }
        // A product named in the meta (e.g. a favourite on today's menu) opens once for ordering.
        if (meta.directOrderMode && !productOpened) {
            menuResponse.getCategories(date).orEmpty().firstNotNullOfOrNull { cat ->
                cat.getVisibleProducts(menuResponse.zoneId).firstOrNull { it.id == meta.productId }?.let { cat to it }
            }?.let { (cat, found) ->
                productOpened = true
                Utils.openProduct(requireActivity(), date, menuResponse, cat, found, null, meta.preorderDate ?: date, meta.preorderSlot)
            }
        }
    }

    private fun showDay(menuResponse: MenuResponse, category: Category?, date: LocalDate) {
        val preorder = menuResponse.preorder != null
        adapter = MenuAdapter(requireActivity(), consumerProfileManager, menuResponse, category, date, meta.productId, preorder, content,
            Filter.fromPreferences(requireContext())).also {
            if (preorder) it.preorderDate = meta.preorderDate ?: date
            it.preorderSlot = meta.preorderSlot
            list.adapter = it
            if (meta.productId != null) list.scrollToPosition(it.getHighlightPosition().coerceAtLeast(0))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val menu = menuResponse
        val adapter = adapter
        if (item.itemId != R.id.menu_filter || menu == null || adapter == null) return super.onOptionsItemSelected(item)
        MenuFilterDialog(requireContext(), menu, adapter).show()
        return true
    }

    override fun onDestroyView() {
        contentSubscriber?.dispose()
        contentSubscriber = null
        super.onDestroyView()
    }

    companion object {
        const val MENU_META = "com.dranotro.android.MENU_META"
    }
}

/** The products of a category of the menu (its meta names menu, day and category). */
open class MenuCategoryFragment : MenuFragment()

/** A category with its picture on top, which scrolls away with the list. */
class SlidingMenuCategoryFragment : MenuCategoryFragment() {
    override val showPicture = true
}
