package io.dranotro.menu.preorder

/**
 * The click of the basket's order button: the order with all of its checks.
 */
class OrderButtonAction(
    private val fragment: BasketFragment,
) : () -> Unit {
    override fun invoke() = fragment.onOrderClick()
}
