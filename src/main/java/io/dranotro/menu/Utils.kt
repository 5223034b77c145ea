package io.dranotro.menu

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.R
import com.dranotro.android.databinding.MenuProductPriceVerticalBinding
import com.dranotro.android.utils.backend.content.Answer
import io.dranotro.common.openFragment
import io.dranotro.model.menu.AllergenMapping
import io.dranotro.model.menu.Category
import io.dranotro.model.menu.LocalizablePrice
import io.dranotro.model.menu.MenuMeta
import io.dranotro.model.menu.MenuResponse
import io.dranotro.model.menu.Product
import io.dranotro.model.menu.Slot
import io.dranotro.model.menu.preorder.AdditionalCost
import io.dranotro.moshi.Lexi
import io.dranotro.moshi.adapterMapLocalDateMapLongAnswer
import java.time.LocalDate
import kotlin.reflect.KClass

object Utils {
    /**
     * Opens the details of product, or of its component [customized], as listed in category on the
     * menu of date. [preorderDate] and [slot] are the preorder day and pick-up time the list had chosen.
     */
    fun openProduct(activity: FragmentActivity, date: LocalDate, menu: MenuResponse, category: Category, product: Product,
                    customized: Product?, preorderDate: LocalDate?, slot: Slot?) {
        val options = if (customized != null) menu.componentDisplayOptions else menu.displayOptions
        activity.openFragment(getDetailsFragment(customized ?: product, options).java.name) {
            putParcelable("com.dranotro.android.MENU_META", MenuMeta(menu.menuCardId, date, category.id, product.id, customized?.id, preorderDate, slot))
        }
    }

    /** The details screen of product: with its picture on top where the menu shows pictures there. */
    fun getDetailsFragment(product: Product, displayOptions: Int): KClass<out Fragment> =
        if (MenuOptions.ShowPictureInDetails.isSet(displayOptions) && !product.pictureUrl.isNullOrEmpty()) SlidingMenuProductFragment::class
        else MenuProductFragment::class

    /** Fills view with a row for each additional cost, the deposit and each VAT rate (rate to amount). */
    fun updatePreorderHeaderTable(view: ViewGroup, context: Context, inflater: LayoutInflater, additionalCosts: List<AdditionalCost>?,
                                  deposit: LocalizablePrice?, vats: Map<String, LocalizablePrice>?) {
        view.removeAllViews()
        fun row(tag: String, price: LocalizablePrice?) = MenuProductPriceVerticalBinding.inflate(inflater, view, true).let {
            it.tag.text = tag
            it.price.text = price?.format()
        }
        additionalCosts?.forEach { row(context.getString(R.string.preorder_additional_cost), it.value) }
        deposit?.takeIf { it.Amount != 0L }?.let { row(context.getString(R.string.preorder_deposit), it) }
        vats?.forEach { (rate, amount) -> row(context.getString(R.string.preorder_vat_s, rate), amount) }
    }

    /** The menu's mapping of an allergen, or with [subId] of one of its sub-allergens. */
    fun findMapping(mappings: List<AllergenMapping>, id: Int, subId: Int?): AllergenMapping? =
        mappings.firstOrNull { it.AllergenId == id && it.SubAllergenId == subId }

    /** The bundled icon of an allergen (a sub-allergen shows its allergen's), 0 for an unknown id. */
    @DrawableRes
    fun getAllergenIcon(resources: Resources, id: Int, subId: Int? = null): Int {
        val icons = resources.obtainTypedArray(R.array.allergen_icons)
        return (if (id in 0 until icons.length()) icons.getResourceId(id, 0) else 0).also { icons.recycle() }
    }
}

private const val RATINGS = "io.dranotro.RATINGS"

/** The ratings the user sent, by day and product id. */
private fun getRatings(preferences: SharedPreferences): Map<LocalDate, Map<Long, Answer>> =
    preferences.getString(RATINGS, null)?.let { Lexi.Moshi.adapterMapLocalDateMapLongAnswer().fromJson(it) }.orEmpty()

fun getRating(preferences: SharedPreferences, date: LocalDate, productId: Long): Answer? = getRatings(preferences)[date]?.get(productId)

fun putRating(preferences: SharedPreferences, date: LocalDate, answer: Answer) {
    val ratings = getRatings(preferences)
    val day = ratings[date].orEmpty() + (answer.ProductId to answer)
    preferences.edit { putString(RATINGS, Lexi.Moshi.adapterMapLocalDateMapLongAnswer().toJson(ratings + (date to day))) }
}

/** The day, else the menu's default day, else today where the menu is. */
fun LocalDate?.orDefault(menu: MenuResponse): LocalDate = this ?: menu.defaultDate ?: LocalDate.now(menu.zoneId)
