/*
 * Tests PaymentManager and Payment under Robolectric. Every manager built by manager() writes its
 * success and cancel callbacks, and any failure or missing callback it is given, into the shared
 * calls list. Each test then checks the whole sequence at once. The tests cover which options
 * Payment.enhance pairs with a provider, how onActivityResult maps request and result codes to
 * callbacks, and full pre-authorisation rounds through StandInPaymentActivity hosted in a
 * SplashActivity.
 */
package io.dranotro.payment

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.SplashActivity
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.model.payment.PaymentOption
import io.dranotro.payment.common.Payment
import io.dranotro.payment.standin.StandInPaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    private val context get() = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private val calls = mutableListOf<String>()
    private val rabobank = PaymentOption(Identifier = 1, Type = PaymentOption.TYPE_RABOBANK)

    /**
     * Success and cancel always record. onFailure and onMissing stay null unless passed, and
     * activityResultsGoToTheirCallbacks shows a different callback being chosen when they are
     * null.
     */
    private fun manager(
        options: List<PaymentOption>, fragment: Fragment = Fragment(), onFailure: (() -> Unit)? = null,
        onMissing: (() -> Unit)? = null, onSelection: PaymentManager.() -> Unit = {},
    ) = PaymentManager(fragment, ConsumerProfileManager(context), options, onSelection, { calls += "success" }, onFailure,
        { calls += "cancel" }, onMissing)

    @Test
    fun enhancePairsOptionsWithTheProvidersRegisteredAtStart() {
        val options = listOf(rabobank, PaymentOption(Identifier = 2, Type = PaymentOption.TYPE_FORM),
            PaymentOption(Identifier = 3, Type = PaymentOption.TYPE_STRIPE))
        // Only the Rabobank and Stripe options come back paired with a provider, in input order.
        // The form option is dropped.
        val enhanced = Payment.enhance(options)
        assertEquals(listOf(1L, 3L), enhanced.map { it.first.Identifier })
        assertEquals(listOf(PaymentOption.TYPE_RABOBANK, PaymentOption.TYPE_STRIPE), enhanced.map { it.second.type })
    }

    @Test
    fun activityResultsGoToTheirCallbacks() {
        val stripe = listOf(PaymentOption(Type = PaymentOption.TYPE_STRIPE))
        manager(stripe).onActivityResult(4, Activity.RESULT_OK, null)
        // With onMissing set, RESULT_FIRST_USER on request 4 reports missing; without it, as on
        // the next line, it reports cancel.
        manager(stripe, onMissing = { calls += "missing" }).onActivityResult(4, Activity.RESULT_FIRST_USER, null)
        manager(stripe).onActivityResult(4, Activity.RESULT_FIRST_USER, null)
        // RESULT_CANCELED on request 4 reports failure when onFailure is set.
        manager(stripe, onFailure = { calls += "failure" }).onActivityResult(4, Activity.RESULT_CANCELED, null)
        // For the Rabobank option, a cancelled result on request 17 reports cancel.
        manager(listOf(rabobank)).onActivityResult(17, Activity.RESULT_CANCELED, null)
        // any other setup shows the selection again: without a supported option, the missing method
        manager(listOf(PaymentOption(Type = PaymentOption.TYPE_FORM)), onMissing = { calls += "missing" })
            .onActivityResult(4, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("success", "missing", "cancel", "failure", "cancel", "missing"), calls)
    }

    @Test
    fun aPaymentStaysUnpaidUnlessMadeToSucceed() {
        ActivityScenario.launch(SplashActivity::class.java).onActivity { activity ->
            val fragment = Fragment()
            // commitNow attaches the fragment at once, so the manager can start activities through
            // it in the same block.
            activity.supportFragmentManager.beginTransaction().add(fragment, "payment").commitNow()
            // The selection callback runs with the manager as receiver and starts
            // pre-authorisation, which launches the payment activity for a result.
            val paymentManager = manager(listOf(rabobank), fragment, onSelection = { startPreAuth() })
            // One round shows the selection and checks that the launch targets
            // StandInPaymentActivity. It then runs that activity with the same intent and passes
            // its result code back to the manager on request 17.
            fun pay(): Int {
                paymentManager.displaySelection()
                val request = shadowOf(activity).nextStartedActivityForResult.intent
                assertEquals(StandInPaymentActivity::class.java.name, request.component!!.className)
                val payment = Robolectric.buildActivity(StandInPaymentActivity::class.java, request).setup().get()
                return shadowOf(payment).resultCode.also { paymentManager.onActivityResult(17, it, null) }
            }
            assertEquals(Activity.RESULT_CANCELED, pay())
            // Only the next round succeeds: the round after returns RESULT_CANCELED again, giving
            // cancel, success, cancel.
            StandInPaymentActivity.succeedNextPayment()
            assertEquals(Activity.RESULT_OK, pay())
            assertEquals(Activity.RESULT_CANCELED, pay())
            assertEquals(listOf("cancel", "success", "cancel"), calls)
        }
    }
}
