// Stand-in for the payment providers' SDKs and their fraud data collector (billing services, not rebuilt): every payment answers unpaid (cancelled) unless a test's own call makes the next one succeed; see the README.
package io.dranotro.payment.standin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.app.ComponentActivity
import com.dranotro.android.R
import io.dranotro.datacollector.DataCollector
import io.dranotro.model.payment.PaymentOption
import io.dranotro.payment.common.Payment
import io.dranotro.payment.common.Provider
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A provider of one payment type whose payment screen is [StandInPaymentActivity]; Bluecode's has
 * a settings page too, [StandInSettingsActivity].
 */
class StandInProvider(type: Int) : Provider(type) {
    init {
        activityClass = StandInPaymentActivity::class.java
    }

    override val preferencesResId = R.string.fab_bluecode.takeIf { type == PaymentOption.TYPE_BLUECODE }

    override fun openPreferences(activity: ComponentActivity) {
        if (preferencesResId != null) activity.startActivity(Intent(activity, StandInSettingsActivity::class.java).putExtra(StandInSettingsActivity.TYPE, type))
    }
}

/** Says which provider's settings page it stands in for. */
class StandInSettingsActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "Stand-in for the settings of payment provider ${intent.getIntExtra(TYPE, 0)} (Bluecode)" })
    }

    companion object {
        const val TYPE = "io.dranotro.payment.standin.TYPE"
    }
}

/** Closes at once with RESULT_CANCELED, or RESULT_OK once after [succeedNextPayment]. */
class StandInPaymentActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(if (succeedNext.getAndSet(false)) RESULT_OK else RESULT_CANCELED)
        finish()
    }

    companion object {
        private val succeedNext = AtomicBoolean(false)

        /** For a test's own call only: the next payment is paid. */
        fun succeedNextPayment() = succeedNext.set(true)
    }
}

/** Collects nothing: the device data service is not rebuilt. */
object StandInDataCollector : DataCollector() {
    override fun collect(context: Context) {}
}

/** Registers a provider for each payment type that a provider SDK serves, and the collector. */
object PaymentStandIns {
    private val providers = with(PaymentOption) {
        listOf(TYPE_DUMMY, TYPE_BRAINTREE, TYPE_STRIPE, TYPE_VRPAY, TYPE_FREEDOMPAY_HPP, TYPE_ONECLICK, TYPE_WALLET,
            TYPE_MOLLIE, TYPE_BLUECODE, TYPE_MOLLIE_ORDER, TYPE_PAYPAL_PLUS_DE, TYPE_ADYEN, TYPE_RABOBANK)
    }.map(::StandInProvider)

    fun register() {
        providers.forEach(Payment::register)
        DataCollector.register(DataCollector.Variant.Kount, StandInDataCollector)
    }
}
