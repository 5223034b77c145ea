/*
 * Handles Firebase Cloud Messaging pushes and routes each one by the string in its "OpId" data
 * entry. The service side turns an incoming message into bus events with a localized body and a
 * dialog style. The companion functions run on the activity side. showDialog checks the fragment
 * on screen to decide whether a foreground dialog is worth showing. handleMessage opens the screen
 * or dialog that belongs to the message, and checkBundle feeds a Bundle carrying message extras
 * into it. shouldSkipBackendCalls lets a caller skip backend work for a fresh news message.
 */
package io.dranotro.firebase.fcm

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dranotro.android.R
import com.dranotro.android.SplashActivity
import com.dranotro.android.qnipser.RedemptionActivity
import io.dranotro.log.L
import com.dranotro.android.utils.Notifications
import com.dranotro.android.utils.otto.NewBalanceTransactionEvent
import io.dranotro.bus
import io.dranotro.chat.ChatMessageFragment
import io.dranotro.common.openFragment
import io.dranotro.content.ContentFragment
import io.dranotro.events.FcmMessageEvent
import io.dranotro.menu.MenuFragment
import io.dranotro.menu.preorder.BasketFragment
import io.dranotro.menu.preorder.PreorderHistoryFragment
import io.dranotro.menu.preorder.PreordersHistoryFragment
import io.dranotro.model.menu.MenuMeta
import io.dranotro.transactions.ChargeFragment
import io.dranotro.transactions.LoadingActivity
import io.dranotro.transactions.ScansFragment
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

class FcmService : FirebaseMessagingService() {

    /**
     * Each new token is posted to the backend with the false flag. If the news notification
     * setting is enabled, the 'news' topic subscription is also renewed, because topic
     * subscriptions belong to the token.
     */
    override fun onNewToken(token: String) {
        L.e("FCM: Token refreshed…")
        FcmUtils.postPushToken(this, false)
        if (Notifications.isEnabled(this, "com.dranotro.android.PUSH_NEW_NEWS")) {
            // Automatically re-subscribe to 'news' topic on new token
            Topics.changeNews(this, true)
        }
    }

    override fun onDeletedMessages() {
    }

    /**
     * Only builds and posts events here; navigation happens later in handleMessage.
     * FcmMessageEvent(message) without further arguments uses the event's own defaults for title,
     * body and style. Ids that are not handled on Android are only logged.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        L.i("FCM: Received message: " + data)
        try {
            // The elvis return sits inside the try, so a message without an OpId ends the method
            // silently, with no "unknown" log.
            when (data["OpId"] ?: return) {
                "4" -> bus.post(FcmMessageEvent(message, title = null, body =
                    getString(R.string.notification_newscan, *message.notification!!.bodyLocalizationArgs!!)
                ))
                "5" -> bus.post(FcmMessageEvent(
                    message,
                    title = null,
                    body = getString(R.string.notification_newpaymentscan, *message.notification!!.bodyLocalizationArgs!!),
                    style = FcmMessageEvent.DialogStyle.Show
                ))
                "6" -> bus.post(FcmMessageEvent(message))
                "7" -> bus.post(FcmMessageEvent(message,
                    title = null, body = null, style = FcmMessageEvent.DialogStyle.None))
                "8" -> L.w("Ignore NewMenuWidgetUpdate on Android (iOS-only")
                "9" -> {
                    // This event comes first, then a data-less NewBalanceTransactionEvent, so
                    // subscribers are told to refresh balances independently of whether a dialog
                    // is shown. As with "4" and "5", the body needs
                    // notification.bodyLocalizationArgs; if either is null, the !! throws and the
                    // catch below logs it.
                    bus.post(FcmMessageEvent(message, title = null, body =
                        getString(R.string.notification_newprofilebalancetransaction,
                            *message.notification!!.bodyLocalizationArgs!!)
                    ))
                    bus.post(NewBalanceTransactionEvent())
                }
                "10" -> L.w("Ignore NewMasterDataUpdate on Android (iOS-only)")
                "11" -> bus.post(FcmMessageEvent(message))
                "12" -> L.w("Ignore ForcedCheckout")
                "13" -> bus.post(FcmMessageEvent(message, title = null, body =
                    getString(R.string.notification_orderreadytopickup)
                ))
                "14" -> bus.post(FcmMessageEvent(message))
                "15" -> bus.post(FcmMessageEvent(message, title = null, body =
                    getString(R.string.notification_preauthpaymentconfirmation)
                ))
                "16" -> bus.post(FcmMessageEvent(message, title = null, body =
                    getString(R.string.notification_favoriteproduct)
                ))
                "17" -> L.w("Ignore AppFeatureLocked")
                "18" -> bus.post(FcmMessageEvent(message))
                else -> L.e("FCM: Unknown OpId received: " + data)
            }
        } catch (ex: Exception) {
            // Catches any failure, such as a missing notification payload or a resource format
            // mismatch. The message is then dropped after logging, and no event is posted.
            L.e("FCM: Could not handle message", ex)
        }
    }

    companion object {

        /**
         * Whether a foreground FCM message should show a dialog. Some OpIds skip the dialog
         * while a related fragment is showing.
         */
        @JvmStatic fun showDialog(activity: SplashActivity, message: RemoteMessage): Boolean {
            // Returns true (show) when the message has no OpId, and at the end for any OpId
            // without its own case.
            val data = message.data
            val fragment = activity.currentFragment
            L.i("FCM: Received " + data + " while showing " + fragment + "…")
            // For "11" with no ChatMessageFragment on screen, the left side is null. So the result
            // is true, unless ChatId is also missing, in which case null != null gives false. For
            // "13"/"14"/"15"/"18": a PreorderHistoryFragment with preorderId 42 and PreorderId
            // "42" gives 42 != 42, which is false, so no dialog. PreorderId "43" gives true.
            when (data["OpId"] ?: return true) {
                // NewProfileBalanceTransaction: skip dialog if showing a basket, preorder, charge or scans fragment
                "9" -> return fragment !is BasketFragment
                        && fragment !is PreordersHistoryFragment
                        && fragment !is PreorderHistoryFragment
                        && fragment !is ChargeFragment
                        && fragment !is ScansFragment
                // Chat message: skip dialog if showing chat message for exact chat session
                "11" -> return (fragment as? ChatMessageFragment)?.mDocumentId != data["ChatId"]
                // OrderReadyToPickup, PreauthPaymentConfirmation: skip dialog if showing the same preorder
                "13", "14", "15" -> return (fragment as? PreorderHistoryFragment)?.preorderId !=
                        data["PreorderId"]?.toLong()
                // Skip dialog if showing the same preorder
                "18" -> return (fragment as? PreorderHistoryFragment)?.preorderId !=
                        data["PreorderId"]?.toLong()
            }
            return true
        }

        /**
         * Backend calls are skipped for OpId "6" messages sent less than 30 minutes ago.
         */
        @JvmStatic fun shouldSkipBackendCalls(bundle: Bundle?): Boolean {
            // Thirty minutes is 1,800,000 ms. For a message sent at time T, a call at T+29 min
            // returns true and one at T+31 min returns false. A null bundle or any other OpId
            // returns false.
            if (bundle != null && bundle.getString("OpId") == "6" &&
                System.currentTimeMillis()
                < RemoteMessage(bundle).sentTime + TimeUnit.MINUTES.toMillis(30)
            ) {
                return true
            }
            return false
        }

        @JvmStatic fun checkBundle(activity: SplashActivity, bundle: Bundle?) {
            // A bundle without an OpId is ignored. Otherwise processed is passed as true, so the
            // message's screen is actually opened.
            if (bundle?.getString("OpId") != null) {
                handleMessage(activity, RemoteMessage(bundle), true)
            }
        }

        /**
         * Handles a message by its OpId. Screens and activities are only opened if
         * [processed] is true.
         *
         * @param activity The main activity for UI updates or navigation
         * @param message The message being processed
         * @param processed Whether to open the screen belonging to the message
         */
        @JvmStatic fun handleMessage(activity: SplashActivity, message: RemoteMessage, processed: Boolean) {
            // When processed is false, most cases return before navigating. "7" still shows its
            // dialog regardless. "4", "5" and "9" do their parsing before the check, so for them
            // the flag only gates starting the activity.
            val data = message.data
            L.i("FCM: Handle message: " + data)
            when (data["OpId"] ?: return) {
                // NewScan, NewPaymentScan
                "4", "5" -> {
                    val url = "http://redeem.example/tt/" + data["qr"]
                    if (!processed) return
                    val intent = Intent(activity, RedemptionActivity::class.java)
                    intent.putExtra("com.dranotro.android.URL", url)
                    // RedemptionActivity here and LoadingActivity for "9" are both started with
                    // request code 3. A result handler therefore cannot tell them apart by that
                    // code alone.
                    activity.startActivityForResult(intent, 3)
                }
                // News
                "6" -> {
                    if (!processed) return
                    // NewsId is required and ends handling when absent. CustomId is optional and
                    // is only put into the arguments when present.
                    val newsId = data["NewsId"]?.toLong() ?: return
                    val customId = data["CustomId"]?.toLong()
                    val firestoreCollectionId = data["FirestoreCollectionId"]
                    val firestoreDocumentId = data["FirestoreDocumentId"]
                    activity.openFragment(ContentFragment::class) {
                        putLong("com.dranotro.android.NEWS_ID", newsId)
                        if (customId != null) {
                            putLong("com.dranotro.android.CUSTOM_ID", customId)
                        }
                        // The Firestore ids are passed only as a pair. If either one is null or
                        // empty, both are left out.
                        if (!firestoreCollectionId.isNullOrEmpty() && !firestoreDocumentId.isNullOrEmpty()) {
                            putString("io.dranotro.FIRESTORE_COLLECTION_ID", firestoreCollectionId)
                            putString("io.dranotro.FIRESTORE_DOCUMENT_ID", firestoreDocumentId)
                        }
                    }
                }
                // Alert with header and message
                "7" -> AlertDialog.Builder(activity)
                        .setTitle(data["Header"])
                        .setMessage(data["Message"])
                        .setPositiveButton(R.string.ok, null).setCancelable(false).show()
                // NewProfileBalanceTransaction
                "9" -> {
                    // A missing BalanceTransactionId returns before the processed check, so
                    // nothing happens in either mode.
                    val balanceTransactionId = data["BalanceTransactionId"]?.toLong() ?: return
                    if (!processed) return
                    val loadingIntent = Intent(activity, LoadingActivity::class.java)
                    loadingIntent.putExtra("io.dranotro.BALANCE_TRANSACTION_ID", balanceTransactionId)
                    activity.startActivityForResult(loadingIntent, 3)
                }
                // NewMenuWidgetUpdate
                "8" -> return
                // NewMasterDataUpdate
                "10" -> return
                // Chat message
                "11" -> {
                    if (!processed) return
                    val chatId = data["ChatId"] ?: return
                    activity.openFragment(ChatMessageFragment::class) {
                        // The notification title is optional and may be put as null. The chat is
                        // identified by ChatId alone, which is the same key showDialog compares
                        // against mDocumentId.
                        putString("com.dranotro.android.TITLE", message.notification?.title)
                        putString("io.dranotro.chat.DOCUMENT_ID", chatId)
                    }
                }
                // OrderReadyToPickup, PreauthPaymentConfirmation
                "13", "14", "15" -> {
                    if (!processed) return
                    val preorderId = data["PreorderId"]?.toLong() ?: return
                    // Opens PreordersHistoryFragment with the id as an argument, while showDialog
                    // checks for PreorderHistoryFragment. The dialog suppression and the
                    // navigation target are therefore different fragment classes.
                    activity.openFragment(PreordersHistoryFragment::class) {
                        putLong("io.dranotro.PREORDER_ID", preorderId)
                    }
                }
                // FavoriteProduct
                "16" -> {
                    if (!processed) return
                    // All three entries, MenuCardId, ProductId and Date, must be present,
                    // otherwise nothing is opened.
                    val menuCardId = data["MenuCardId"]?.toLong() ?: return
                    val productId = data["ProductId"]?.toLong() ?: return
                    val date = data["Date"] ?: return
                    activity.openFragment(MenuFragment::class) {
                        // Date must be in ISO local-date form (yyyy-MM-dd), or LocalDate.parse
                        // throws. directOrderMode true is passed along with the product so the
                        // menu opens for ordering that product.
                        val menuMeta = MenuMeta(menuCardId, LocalDate.parse(date, DateTimeFormatter.ISO_LOCAL_DATE),
                            productId = productId, directOrderMode = true)
                        putParcelable("com.dranotro.android.MENU_META", menuMeta)
                    }
                    return
                }
                // AppFeatureLocked
                "17" -> return
                // Open the preorder
                "18" -> {
                    // Same navigation as "13", "14" and "15". It is kept as a separate case to
                    // match the separate check in showDialog.
                    if (!processed) return
                    val preorderId = data["PreorderId"]?.toLong() ?: return
                    activity.openFragment(PreordersHistoryFragment::class) {
                        putLong("io.dranotro.PREORDER_ID", preorderId)
                    }
                }
            }
        }
    }
}
