/*
 * Walks through preorders on a backend and Firestore seeded from JSON. start seeds, logs ann in
 * and sets store 5 with menu 8 as her regular haunt before launching SplashActivity. addToBasket
 * and order drive the drawer's menu, the basket and the order. From there the tests cover the
 * preorder's details, editing, cancelling, paying, surveys, feedback, e-paper links and time
 * slots. Basket.visibleBasket and Cache.surveys are static and Firestore is shared, so reset
 * clears them after each test. Requests that reached the backend are read from
 * backend.server.received by endpoint name.
 */
package io.dranotro.menu.preorder

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dranotro.android.R
import com.dranotro.android.SplashActivity
import com.dranotro.android.waitFor
import com.google.android.material.navigation.NavigationView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import io.dranotro.api.StandInBackend
import io.dranotro.common.Notifications
import io.dranotro.common.RegularHaunt
import io.dranotro.common.backend
import io.dranotro.common.openFragment
import io.dranotro.common.preferences
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.menu.Cache
import io.dranotro.menu.menuList
import io.dranotro.menu.row
import io.dranotro.payment.standin.StandInPaymentActivity
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * One category, Mains, with one product, Lentil stew, at one price; the seed uses it for both
 * days.
 */
private const val MAINS = """"Categories": [{"Id": 1, "Name": "Mains", "Products": [{"Id": 11, "Name": "Lentil stew",
      "Prices": [{"Label": "Students", "Price": {"Amount": 350, "CurrencyCode": "EUR"}}]}]}]"""

/** The menu of store 5 for today and tomorrow (shown first), open for preorders (at most 2 of a product); the store's payment options; an e-paper link. */
private fun preorderSeed(paymentOptions: String = "", preorder: String = "") = """{"Accounts": [{"Username": "ann@example.org", "Password": "secret12"}],
  "Surveys": [{"MenuCardId": 8, "Questions": [{"Id": 3, "Type": "ShortText", "QuestionText": "Name on the box", "IsMandatory": true}]}],
  "Stores": [{"StoreId": 5, "PaymentOptions": [$paymentOptions]}],
  "EpaperProducts": [{"Id": "e1", "StoreId": 5, "MenuCardId": 8, "MenuCategoryDescriptorId": 1, "MenuItemIndex": 1}],
  "Firestore": {"Languages/en/Menus/8": {"Name": "Canteen West", "MenuCardId": 8, "StoreId": 5, "DisplayOptions": 64,
    "DefaultDate": {"DaysFromToday": 1}, "Preorder": {"MaxQuantity": 2$preorder},
    "Days": [{"Date": {"DaysFromToday": 0}, $MAINS}, {"Date": {"DaysFromToday": 1}, $MAINS}]}}}"""

@RunWith(RobolectricTestRunner::class)
class PreorderTest {
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @get:Rule
    val backend = StandInBackend { context }

    @After
    fun reset() {
        // the basket's last evaluations (0.1 s after a write) still reach this test's backend
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // The visible basket is static and would otherwise carry over into the next test.
        Basket.visibleBasket = null
        Cache.surveys.clear()
        FirebaseFirestore.getInstance().terminate()
    }

    /**
     * Set by start; the recreation test uses it after the start block has run.
     */
    private lateinit var scenario: ActivityScenario<SplashActivity>

    /**
     * launch is the intent that SplashActivity starts with; the e-paper test passes one carrying a
     * link.
     */
    private fun start(seed: String = preorderSeed(), launch: Intent = Intent(context, SplashActivity::class.java), block: (SplashActivity) -> Unit) {
        backend.server.seed(seed)
        context.preferences.edit().putBoolean(Notifications.ONBOARDED, true).commit()
        context.backend.performLogin("ann@example.org", "secret12", null)
        // With store 5 and menu 8 as regular haunt, the drawer's menu opens straight to the
        // product list, without the picker dialog used in the menu tests.
        RegularHaunt.setBlocking(context, 5, 8)
        scenario = ActivityScenario.launch<SplashActivity>(launch).onActivity(block)
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** The drawer's menu, its product's preorder button clicked: the bar below shows the basket. */
    private fun addToBasket(activity: SplashActivity): View {
        activity.findViewById<NavigationView>(R.id.navigation).menu.performIdentifierAction(R.id.drawer_item_menu, 0)
        activity.menuList(1).row(0).findViewById<View>(R.id.preorder).performClick()
        assertEquals(context.getString(R.string.basket_added), waitFor { toast() })
        // The basket bar becomes visible only after the add, and its view is returned for clicks
        // and quantity checks.
        return waitFor { activity.findViewById<View>(R.id.basket)?.takeIf { it.visibility == View.VISIBLE } }
    }

    /** Orders the basket; the app opens the new preorder. */
    private fun order(activity: SplashActivity): PreorderHistoryFragment {
        addToBasket(activity).performClick()
        val basket = waitFor { activity.currentFragment as? BasketFragment }
        // Waiting for the check to end keeps onOrderClick from running on a basket that is still
        // being evaluated.
        waitFor { Basket.visibleBasket?.takeIf { !it.isChecking } }
        basket.onOrderClick()
        return waitFor { activity.currentFragment as? PreorderHistoryFragment }
    }

    /**
     * The grandparent of the visible container is the details view; the lookup yields null until
     * the container shows, so waitFor keeps trying.
     */
    private fun PreorderHistoryFragment.details() = waitFor { (view as ViewGroup?)?.findViewById<View>(R.id.container)?.takeIf { it.visibility == View.VISIBLE }?.parent?.parent as View? }

    /**
     * Accepts the latest dialog, the confirmation that save and delete ask for.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    /**
     * The first click gives quantity 1 and the second gives 2. The third exceeds the seed's
     * MaxQuantity of 2 and is refused with basket_max_s_d, naming the product and the limit, so
     * the count stays 2.
     */
    @Test
    fun aProductIsAddedToTheBasketUpToTheMaximum() = start { activity ->
        val bar = addToBasket(activity)
        assertEquals("1", bar.findViewById<TextView>(R.id.quantity).text)
        val row = activity.menuList(1).row(0)
        row.findViewById<View>(R.id.preorder).performClick()
        row.findViewById<View>(R.id.preorder).performClick()
        assertEquals(context.getString(R.string.basket_max_s_d, "Lentil stew", 2), toast())
        assertEquals("2", bar.findViewById<TextView>(R.id.quantity).text)
    }

    @Test
    fun theBasketIsOrderedAndTheNewPreorderShown() = start { activity ->
        val preorder = order(activity)
        // The backend receives one preorder whose PreorderId is the id of the opened screen, and
        // the contact line shows the login used.
        assertEquals(context.getString(R.string.basket_success), toast())
        @Suppress("UNCHECKED_CAST")
        val request = backend.server.received["preorders"]!!.single() as Map<String, Any?>
        assertEquals((request["PreorderId"] as Number).toLong(), preorder.preorderId)
        assertEquals("ann@example.org", preorder.details().findViewById<TextView>(R.id.contact).text)
        assertFalse(preorder.details().findViewById<View>(R.id.products_empty).isShown)
        // back at the list of preorders, which opens it again
        activity.onBackPressedDispatcher.onBackPressed()
        // The list must show exactly one preorder, and tapping it opens that same id again.
        val list = waitFor { (activity.currentFragment as? PreordersHistoryFragment)?.view?.findViewById<RecyclerView>(R.id.recycler)?.takeIf { it.adapter?.itemCount == 1 } }
        list.row(0).performClick()
        assertEquals(preorder.preorderId, waitFor { activity.currentFragment as? PreorderHistoryFragment }.preorderId)
    }

    /**
     * After recreation the preorder screen is back, and going back still reaches the list of
     * preorders.
     */
    @Test
    fun theNewPreorderIsOpenedOnceAlsoWhenTheScreenIsRecreated() {
        start { order(it) }
        // as on a rotation: back from the preorder still leads to the list
        scenario.recreate().onActivity { activity ->
            waitFor { activity.currentFragment as? PreorderHistoryFragment }
            activity.onBackPressedDispatcher.onBackPressed()
            waitFor<PreordersHistoryFragment> { activity.currentFragment as? PreordersHistoryFragment }
        }
    }

    @Test
    fun aPreorderIsEditedAndSavedThenCancelled() = start { activity ->
        val preorder = order(activity)
        val details = preorder.details()
        // Save stays hidden until the edit menu item is chosen, and saving an unchanged preorder
        // only shows no_changes.
        details.findViewById<View>(R.id.save).let { assertEquals(View.GONE, it.visibility) }
        shadowOf(activity).clickMenuItem(R.id.menu_edit)
        details.findViewById<View>(R.id.save).performClick()
        assertEquals(context.getString(R.string.no_changes), toast())
        // The first button of the first product line lowers its quantity from 1 to 0.
        val line = details.findViewById<ViewGroup>(R.id.products).getChildAt(0) as ViewGroup
        (line.getChildAt(0) as Button).performClick() // −
        details.findViewById<View>(R.id.save).performClick()
        confirm()
        // Waits until the backend has a preorder request carrying Quantities, which is the edit's
        // save.
        waitFor { backend.server.received["preorders"]!!.filterIsInstance<Map<*, *>>().single()["Quantities"] }
        val document = FirebaseUtils.consumerProfile(context).collection("Preorders").document("${preorder.preorderId}")
        // The preorder's document in the consumer profile then lists the product with quantity 0.
        assertEquals(0, ((document.get().result.data!!["Products"] as List<*>).filterIsInstance<Map<*, *>>().single()["Quantity"] as Number).toInt())

        // Deleting also asks for confirmation, and the canceled mark shows once the cancellation
        // is done.
        details.findViewById<View>(R.id.delete).performClick()
        confirm()
        val canceled = waitFor { details.findViewById<View>(R.id.canceled).takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.VISIBLE, canceled.visibility)
    }

    /**
     * HasSurvey brings in the seed's survey for menu card 8, whose question 3 is mandatory. The
     * first order is refused with basket_survey_mandatory, and nothing reaches the backend. After
     * Ann is typed, the order goes through with an answer of question 3 and comment Ann.
     */
    @Test
    fun aMandatorySurveyQuestionIsAnsweredBeforeTheOrder() = start(preorderSeed(preorder = """, "HasSurvey": true""")) { activity ->
        addToBasket(activity).performClick()
        val basket = waitFor { activity.currentFragment as? BasketFragment }
        waitFor { Basket.visibleBasket?.takeIf { !it.isChecking } }
        basket.onOrderClick()
        assertEquals(context.getString(R.string.basket_survey_mandatory), toast())
        assertEquals(null, backend.server.received["preorders"])
        basket.requireView().findViewById<EditText>(R.id.text_input).setText("Ann")
        basket.onOrderClick()
        waitFor { activity.currentFragment as? PreorderHistoryFragment }
        val answer = ((backend.server.received["preorders"]!!.single() as Map<*, *>)["Answers"] as List<*>).single() as Map<*, *>
        assertEquals(listOf(3L, "Ann"), listOf((answer["QuestionId"] as Number).toLong(), answer["Comment"]))
    }

    /**
     * The store offers one payment option, so the order leads into StandInPaymentActivity. The
     * first payment comes back unpaid, and the preorder's details then show payable. A second
     * payment, set to succeed, ends with preorder_paid.
     */
    @Test
    fun anUnpaidPreorderIsPaidFromItsDetails() = start(preorderSeed("""{"Identifier": 1, "Name": "Bank", "Type": 17}""")) { activity ->
        addToBasket(activity).performClick()
        waitFor { Basket.visibleBasket?.takeIf { !it.isChecking } }
        (activity.currentFragment as BasketFragment).onOrderClick()
        // Waits for the payment request among the started activities, runs that activity from its
        // intent, and passes back its result code, or the given result if there is one.
        fun pay(result: Int? = null) {
            // (the home screen asked for the notification permission first)
            val request = waitFor { shadowOf(activity).nextStartedActivityForResult?.takeIf { it.intent.component?.className == StandInPaymentActivity::class.java.name } }
            val payment = Robolectric.buildActivity(StandInPaymentActivity::class.java, request.intent).setup().get()
            shadowOf(activity).receiveResult(request.intent, result ?: shadowOf(payment).resultCode, Intent())
        }
        pay() // the billing stand-in answers unpaid: the preorder stays payable
        val preorderId = (backend.server.received["preorders"]!!.single() as Map<*, *>)["PreorderId"] as Long
        // The id is taken from the backend request, so the details opened belong to the order just
        // placed.
        activity.openFragment(PreorderHistoryFragment::class) { putLong("io.dranotro.PREORDER_ID", preorderId) }
        val details = waitFor { activity.currentFragment as? PreorderHistoryFragment }.details()
        details.findViewById<View>(R.id.payable).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        StandInPaymentActivity.succeedNextPayment()
        pay()
        assertEquals(context.getString(R.string.preorder_paid), toast())
    }

    @Test
    fun feedbackOnAPreorderIsSent() = start { activity ->
        val preorder = order(activity)
        // the backend asks for feedback on the preorder
        FirebaseUtils.consumerProfile(context).collection("Preorders").document("${preorder.preorderId}")
            .update(mapOf("Questionnaire" to listOf(mapOf("Id" to 4L, "Type" to 2L, "QuestionText" to "How was it?", "SelectionMax" to 1L,
                "Options" to listOf(mapOf("Id" to 1L, "Name" to "Good"), mapOf("Id" to 2L, "Name" to "Bad"))))))
        // Writing the questionnaire to the preorder's document makes the feedback entry appear,
        // labelled preorder_feedback_give.
        val feedback = waitFor { preorder.details().findViewById<TextView>(R.id.feedback).takeIf { it.visibility == View.VISIBLE } }
        assertEquals(context.getString(R.string.preorder_feedback_give), feedback.text)
        feedback.performClick()
        // The feedback click starts QuestionsActivity, which is built here from that intent.
        val questions = Robolectric.buildActivity(QuestionsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        questions.findViewById<View>(R.id.send).performClick()
        assertEquals(context.getString(R.string.preorder_feedback_missing), toast())
        // Child 1 is the option Good with id 1; sending without it was refused above with
        // preorder_feedback_missing.
        questions.findViewById<ViewGroup>(R.id.questions).getChildAt(1).let { (it as CheckBox).isChecked = true }
        questions.findViewById<View>(R.id.send).performClick()
        waitFor { questions.isFinishing.takeIf { it } }
        // The backend's feedback holds one answer selecting id 1, and the entry then switches to
        // preorder_feedback_view.
        assertEquals(listOf(1L), ((backend.server.received["feedback"]!!.single() as Map<*, *>)["Answers"] as List<*>)
            .filterIsInstance<Map<*, *>>().single()["SelectionIds"].let { (it as List<*>).map { id -> (id as Number).toLong() } })
        assertEquals(context.getString(R.string.preorder_feedback_view), waitFor { feedback.text.takeIf { it == context.getString(R.string.preorder_feedback_view) } })
    }

    @Test
    fun anEpaperLinkAddsItsProductToTheBasket() {
        // The link names e-paper product e1, which the seed ties to store 5, menu card 8, category
        // 1 and item index 1; the basket then holds product 11 once.
        val link = Intent(context, SplashActivity::class.java).setData(Uri.parse("dranotro://epaper/e1"))
        start(launch = link) { activity ->
            waitFor { activity.currentFragment as? BasketFragment }
            assertEquals(listOf(11L to 1), Basket.visibleBasket!!.products.map { it.id to it.quantity })
        }
        // setData changes the same intent, which now names e2, a product the seed lacks.
        ActivityScenario.launch<SplashActivity>(link.setData(Uri.parse("dranotro://epaper/e2"))).onActivity {
            // The basket_added toast from the first launch may still be the latest, so the wait
            // skips it.
            assertEquals(context.getString(R.string.epaper_unknown_link), waitFor { toast()?.takeIf { it != context.getString(R.string.basket_added) } })
        }
    }

    @Test
    fun theSlotPickerOffersTheSlotsWithRoomLeft() = start { activity ->
        val invariant = FirebaseUtils.invariant(context).collection("Menus").document("8")
        // Slot times are seconds from the epoch: 12 * 3600 = 43200 gives 12:00 UTC, and 13 * 3600
        // gives 13:00 UTC. Only the 12:00 slot has a Capacity, which is 1.
        FirebaseUtils.localized(context).collection("Menus").document("8").update(mapOf("Preorder" to mapOf("MaxQuantity" to 2L, "TimeBufferInMinutes" to 0L,
            "Slots" to listOf(mapOf("Time" to Timestamp(12 * 3600, 0), "Capacity" to 1L), mapOf("Time" to Timestamp(13 * 3600, 0))))))
        // The basket is for tomorrow, the seed's DefaultDate, so a stats entry counting 1 preorder
        // at 12:00 UTC tomorrow fills that slot.
        val tomorrowNoon = LocalDate.now(ZoneOffset.UTC).plusDays(1).atTime(12, 0).toInstant(ZoneOffset.UTC)
        invariant.collection("PreorderSlotStats").document("a").set(mapOf("DateTime" to Timestamp(Date.from(tomorrowNoon)), "AmountPreorders" to 1L))
        addToBasket(activity).performClick()
        // Waits until the spinner lists three entries; positions 1 and 2 are the 12:00 and 13:00
        // slots.
        val slots = waitFor { activity.currentFragment?.view?.findViewById<SlotSpinner>(R.id.slot)?.takeIf { it.adapter?.count == 3 } }
        slots.setSelection(1) // 12:00 is full
        waitFor { Basket.visibleBasket }
        // The full slot is not valid and leaves the basket without a slot.
        assertEquals(false to null, slots.hasValidSlot() to Basket.visibleBasket!!.slot)
        slots.setSelection(2)
        waitFor { Basket.visibleBasket?.slot }
        // Picking 13:00 sets the basket's slot and stores its time under LAST_SLOT_TIME.
        assertEquals("13:00", context.preferences.getString("io.dranotro.LAST_SLOT_TIME", null))
    }
}
