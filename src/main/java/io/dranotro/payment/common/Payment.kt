package io.dranotro.payment.common

import io.dranotro.model.payment.PaymentOption

object Payment {

    // The Payment API, set through setApi
    private lateinit var _api: PaymentApi

    /**
     * Providers are matched by type. When several share one, enhance pairs an option with the
     * first in insertion order.
     */
    private val providers: MutableSet<Provider> = mutableSetOf()

    /** Makes a provider available, and so the payment options of its type. */
    fun register(provider: Provider) {
        providers += provider
    }

    fun setApi(api: PaymentApi) {
        _api = api
    }

    fun setAppService(type: Int, appService: Any) {
        // Every provider of this type receives the service. If none matches, nothing happens.
        providers.filter {
            it.type == type
        }.forEach {
            it.setAppService(appService)
        }
    }

    /**
     * Retrieve a copy of the set of registered providers.
     */
    val provider: Set<Provider>
        get() = providers.toSet()

    /**
     * Pair each payment option with the provider of the same type. Options without a matching
     * provider are left out.
     */
    @JvmStatic
    fun enhance(options: List<PaymentOption>): List<Pair<PaymentOption, Provider>> {
        return options.mapNotNull { option ->
            providers.find { it.type == option.Type }?.let { option to it }
        }
    }
}
