package io.dranotro.datacollector

import android.content.Context

/**
 * Collects device data for a payment provider's fraud checks, before a payment. Collectors are
 * registered by variant; one that is not there is skipped.
 */
abstract class DataCollector {
    enum class Variant { Kount }

    abstract fun collect(context: Context)

    /** Hands the collector a service of the app. Ignored by default. */
    open fun setAppService(appService: Any) {}

    companion object {
        private val collectors = mutableMapOf<Variant, DataCollector>()

        fun register(variant: Variant, collector: DataCollector) {
            collectors[variant] = collector
        }

        fun get(variant: Variant): DataCollector? = collectors[variant]

        fun setAppService(variant: Variant, appService: Any) {
            collectors[variant]?.setAppService(appService)
        }
    }
}
