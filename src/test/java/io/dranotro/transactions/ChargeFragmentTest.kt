/*
 * Drives ChargeFragment for a logged-in account whose server offers a single balance provider. The
 * first test types digits into the amount field, which shows them as euros with cents. It checks
 * that 60.00 is refused with a toast naming the 50.00 maximum, while 20.00, inside the 10.00 to
 * 50.00 limits, opens the purchase dialog. The second test gives a provider with no ChargeConfigs
 * and checks that the fragment shows a toast, closes, and leaves a Failure status in its fragment
 * result.
 */
package io.dranotro.transactions

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.R
import com.dranotro.android.StandIns
import com.dranotro.android.launchHome
import com.dranotro.android.waitFor
import io.dranotro.common.backend
import io.dranotro.common.openFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChargeFragmentTest {
    @get:Rule
    val backend = StandIns()

    @Test
    fun theTypedAmountIsChargedWithinTheLimits() {
        // The limits are in cents: 1000 and 5000 EUR appear as €10.00 and €50.00. There is one
        // charge config, of type 4 with payment option 12.
        backend.server.balanceProviders += mapOf(
            "BalanceProviderId" to 1, "Name" to "Canteen card", "IsPayoutAllowed" to false,
            "Limits" to mapOf("MinChargeAmount" to mapOf("Amount" to 1000, "CurrencyCode" to "EUR"), "MaxChargeAmount" to mapOf("Amount" to 5000, "CurrencyCode" to "EUR")),
            "ChargeConfigs" to listOf(mapOf("Identifier" to 2, "Name" to "Card", "Type" to 4, "PaymentOptionId" to 12)),
        )
        backend.server.addAccount("ann@example.org", "secret12")
        val context = ApplicationProvider.getApplicationContext<Context>()
        context.backend.performLogin("ann@example.org", "secret12", null)
        launchHome(ChargeFragment::class.java.name) { activity ->
            val view = waitFor { (activity.currentFragment as? ChargeFragment)?.view?.takeIf { it.findViewById<EditText>(R.id.amount)?.text?.isNotEmpty() == true } }
            val amount = view.findViewById<EditText>(R.id.amount)
            // Appends one character at a time, as key input would, so each digit passes through
            // any formatting the field applies.
            fun type(digits: String) = digits.forEach { amount.text.append(it) }

            type("6000")
            // The digits are read as cents: "6000" shows as €60.00.
            assertEquals("€60.00", amount.text.toString())
            view.findViewById<TextView>(R.id.update).performClick()
            // 6000 cents is above the 5000-cent maximum, so the toast names €50.00.
            assertEquals(context.getString(R.string.balance_charge_max_amount_s, "€50.00"), ShadowToast.getTextOfLatestToast())

            // Clears the field so the next digits are not appended to the old amount.
            amount.setText("")
            type("2000")
            assertEquals("€20.00", amount.text.toString())
            view.findViewById<TextView>(R.id.update).performClick()
            // 2000 cents lies within the limits. The AppCompat dialog's title view must read the
            // purchase string.
            assertEquals(context.getString(R.string.payment_purchase), (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        }
    }

    @Test
    fun aProviderWithoutChargeConfigsLeavesTheFailureResult() {
        // This provider has neither Limits nor ChargeConfigs.
        backend.server.balanceProviders += mapOf("BalanceProviderId" to 1, "Name" to "Canteen card", "IsPayoutAllowed" to false)
        backend.server.addAccount("ann@example.org", "secret12")
        ApplicationProvider.getApplicationContext<Context>().backend.performLogin("ann@example.org", "secret12", null)
        launchHome { activity ->
            activity.openFragment(ChargeFragment::class)
            assertEquals(activity.getString(R.string.balance_charge_no_config), waitFor { ShadowToast.getTextOfLatestToast() })
            // Waits until ChargeFragment has been replaced as the current fragment.
            waitFor { activity.currentFragment?.takeIf { it !is ChargeFragment } }
            var status: Int? = null
            // The result was set before any listener existed. FragmentManager keeps it and
            // delivers it when a listener registers for the key with a started lifecycle owner, so
            // status is filled during this call.
            activity.supportFragmentManager.setFragmentResultListener("io.dranotro.transactions.ChargeFragment.FRAGMENT_RESULT", activity) { _, result ->
                status = result.getInt("io.dranotro.transactions.ChargeFragment.RESULT_STATUS")
            }
            // The status is compared as the ordinal of ChargeFragment.Status.Failure.
            assertEquals(ChargeFragment.Status.Failure.ordinal, status)
        }
    }
}
