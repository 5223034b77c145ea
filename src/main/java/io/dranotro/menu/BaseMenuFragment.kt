package io.dranotro.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import com.dranotro.android.DrawerFragment
import com.dranotro.android.databinding.LoadingActivityBinding
import io.dranotro.firebase.MenuSubscriber
import io.dranotro.model.menu.Category
import io.dranotro.model.menu.MenuMeta
import io.dranotro.model.menu.MenuResponse
import io.dranotro.model.menu.Product

/**
 * Base class for any offered View in Menu Section
 *
 * Contains basic loading stubs, leaving only the content, not provided by this base class
 */

abstract class BaseMenuFragment : DrawerFragment(){
    private lateinit var binding : LoadingActivityBinding
    private var menuSubscriber : MenuSubscriber? = null

    protected var menuResponse: MenuResponse? = null
        private set

    protected lateinit var meta: MenuMeta
        private set

    protected var category: Category? = null
        private set
    protected var product: Product? = null
        private set
    protected var component: Product? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The menu meta argument is required; a missing one throws here.
        meta = BundleCompat.getParcelable(requireArguments(), "com.dranotro.android.MENU_META", MenuMeta::class.java)!!
    }

    /**
     * Usual onCreateView, to be used in sub classes
     *
     * Instead of a binding, there is a layout resource, which will be inflated in a ContentStub, along with loading and error layouts
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LoadingActivityBinding.inflate(inflater, container, false)

        // The layout resource must be set before inflate(), which replaces the stub.
        binding.contentStub.layoutResource = getLayoutResource()
        val view = binding.contentStub.inflate()
        // Content stays hidden until the first non-null response arrives.
        view.visibility = View.GONE

        bindToView(view)

        return binding.root
    }

    /**
     * Loads MenuResponse from subscriber and calls [updateView]
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A subscriber that is still live is reused, and any cached response is applied to the
        // view again.
        if(menuSubscriber == null){
            menuSubscriber = MenuSubscriber(requireContext(), meta.menuId, meta.date) { _: MenuSubscriber, response: MenuResponse?, ->
                if (response != null) {
                    this.menuResponse = response
                    // Lookups are chained: a product is searched only in the found category, and a
                    // component only in the found product. Each level stays null if its id or
                    // parent is missing.
                    this.category = meta.categoryId?.let { response.findCategory(meta.date, it.toLong()) }
                    // Only products visible in the response's zone can match.
                    this.product = meta.productId?.let { productId -> category?.getVisibleProducts(response.zoneId)?.firstOrNull { it.id == productId.toLong() } }
                    this.component = meta.componentId?.let { componentId -> product?.allComponents?.firstOrNull { it.id == componentId.toLong() } }

                    updateView(response, category, product, component)

                    binding.progress.visibility = View.GONE
                    binding.errorStub.visibility = View.GONE
                    binding.contentStub.visibility = View.VISIBLE
                }
            }
        } else {
            menuResponse?.let { updateView(it, category, product, component) }
        }
    }

    /**
     * Callback for [MenuResponse] loaded, used for updating within sub class
     */
    abstract fun updateView(menuResponse: MenuResponse, category: Category?, product: Product?, component: Product?)

    /**
     * Provide the layout resource for the content, inflated in [onCreateView]
     */
    abstract fun getLayoutResource() : Int

    /**
     * Provide a initial binding to their layout
     */
    abstract fun bindToView(view : View)

    override fun onDestroyView() {
        // Disposing stops callbacks from touching the binding after the view is gone; the next
        // onViewCreated subscribes again.
        menuSubscriber?.dispose()
        menuSubscriber = null

        super.onDestroyView()
    }
}
