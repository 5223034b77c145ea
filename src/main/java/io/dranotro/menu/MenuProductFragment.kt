package io.dranotro.menu

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dranotro.android.R
import dagger.hilt.android.AndroidEntryPoint
import io.dranotro.common.loadCroppedUrl
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.model.menu.Category
import io.dranotro.model.menu.MenuResponse
import io.dranotro.model.menu.Product
import javax.inject.Inject

/**
 * The details of a product, or of a component of it (its meta names menu, day, category, product
 * and component, and the preorder day and slot): see [MenuDetailsView].
 */
@AndroidEntryPoint(BaseMenuFragment::class)
open class MenuProductFragment : Hilt_MenuProductFragment() {
    @Inject
    lateinit var consumerProfileManager: ConsumerProfileManager

    /** Whether the product's picture is shown on top, scrolling away with the details. */
    protected open val showPicture = false

    private lateinit var picture: ImageView
    private lateinit var content: ViewGroup
    private var details: MenuDetailsView? = null

    override fun getLayoutResource() = R.layout.menu_fragment

    override fun bindToView(view: View) {
        picture = view.findViewById(R.id.picture)
        content = view.findViewById(R.id.menu_content)
    }

    override fun updateView(menuResponse: MenuResponse, category: Category?, product: Product?, component: Product?) {
        if (category == null || product == null) return
        val shown = component ?: product
        title = shown.name
        if (showPicture) {
            picture.visibility = View.VISIBLE
            picture.loadCroppedUrl(shown.pictureUrl, R.drawable.ic_menu_product_fallback)
        }
        details?.onDestroyView()
        content.removeAllViews()
        details = MenuDetailsView(requireContext(), this, consumerProfileManager, meta.date.orDefault(menuResponse), meta.preorderDate,
            meta.preorderSlot, menuResponse, category, product, component).also { content.addView(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        details?.onActivityResult(requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        details?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroyView() {
        details?.onDestroyView()
        details = null
        super.onDestroyView()
    }
}

/** A product with its picture on top, which scrolls away with the details. */
class SlidingMenuProductFragment : MenuProductFragment() {
    override val showPicture = true
}
