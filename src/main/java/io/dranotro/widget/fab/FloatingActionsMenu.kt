package io.dranotro.widget.fab

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.dranotro.android.R
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * A floating action button that expands into a column of labelled item buttons. A tap on an item
 * collapses the menu and reports the item, with hidden = true for a locked item (its action is
 * hidden behind the lock).
 */
class FloatingActionsMenu(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    enum class Item(@StringRes val label: Int) {
        UnlockCode(R.string.fab_unlock_code),
        UnlockPin(R.string.fab_unlock_pin),
        UnlockQrCode(R.string.fab_unlock_qr_code),
        PaymentQr(R.string.fab_payment_qr),
        Basket(R.string.fab_basket),
        Bluecode(R.string.fab_bluecode),
        CardLink(R.string.fab_card_link),
        PreAuthQr(R.string.fab_pre_auth_qr),
        PreAuthScanner(R.string.fab_pre_auth_scanner),
    }

    private val itemButtons = LinearLayout(context).apply {
        orientation = VERTICAL
        gravity = Gravity.END
        visibility = GONE
    }
    private val button = FloatingActionButton(context)
    private var listener: ((item: Item, hidden: Boolean) -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.END
        visibility = GONE
        addView(itemButtons, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { topMargin = 16 })
        button.setOnClickListener { if (!collapse()) itemButtons.visibility = VISIBLE }
    }

    fun setOnItemClickListener(listener: (item: Item, hidden: Boolean) -> Unit) {
        this.listener = listener
    }

    /**
     * Shows [items] behind a button with [icon]; those in [lockedItems] are shown half
     * transparent and their taps are reported as hidden. No items hide the whole menu.
     */
    fun setItems(items: List<Item>, @DrawableRes icon: Int, lockedItems: Set<Item> = emptySet()) {
        collapse()
        button.setImageResource(icon)
        itemButtons.removeAllViews()
        for (item in items) {
            itemButtons.addView(ExtendedFloatingActionButton(context).apply {
                setText(item.label)
                if (item in lockedItems) alpha = 0.5f
                setOnClickListener {
                    collapse()
                    listener?.invoke(item, item in lockedItems)
                }
            }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { topMargin = 16 })
        }
        visibility = if (items.isEmpty()) GONE else VISIBLE
    }

    /** Closes the item column; true if it was open. */
    fun collapse(): Boolean {
        if (!itemButtons.isVisible) return false
        itemButtons.visibility = GONE
        return true
    }
}
