/*
 * Shows a bottom sheet for a locked app feature. On the activity's lifecycle scope it first
 * fetches the ContentItem named by ContentItemId, if there is one, by suspending until the first
 * Firestore snapshot arrives. It then shows a sheet that renders that content. The sheet collects
 * the consumer profile and hides itself once the profile no longer reports this Type as locked.
 * Dismissal is allowed unless Type is in STRICT_LOCK_TYPES, and type 3 also offers a button that
 * opens UnpaidBasketLockActivity.
 */
package io.dranotro.model.profile

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.ListenerRegistration
import com.dranotro.android.utils.backend.content.ContentItem
import io.dranotro.common.forceRemoveBottomSheet
import io.dranotro.common.showAsBottomSheet
import io.dranotro.content.components.ContentView
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.firebase.SnapshotWrapper
import io.dranotro.log.L
import io.dranotro.menu.preorder.UnpaidBasketLockActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Every property has a default, so the class has the no-argument constructor that Firestore's
 * object mapping needs, and document fields with no matching property are ignored.
 */
@IgnoreExtraProperties
data class LockableAppFeature(val Type: Int = Int.MIN_VALUE, val ContentItemId: Int? = null,
                              val PreorderIds: List<Long>? = null) {
    companion object {
        // Lock types whose sheet cannot be dismissed by the user
        private val STRICT_LOCK_TYPES = setOf(0, 3)

        /**
         * Declared as an extension inside the companion, so callers need the companion in scope to
         * call it on an instance.
         */
        fun LockableAppFeature.present(activity: FragmentActivity, consumerProfileManager: ConsumerProfileManager) {
            fun displayContentSheet(allowDismissal: Boolean, content: ContentItem?) {
                forceRemoveBottomSheet(activity)
                // The hide callback is shared by the automatic close below and the Dismiss button.
                activity.showAsBottomSheet(allowDismissal, true) {hide ->
                    val profile by consumerProfileManager.current.collectAsState(initial = null)
                    // A null profile means the flow has not emitted yet, because collection starts
                    // from the initial null, so the sheet stays open until a real profile shows
                    // the lock is gone.
                    if (profile != null && profile?.getLockedFeatureOrNull(this@present.Type) == null) {
                        // The feature is no longer locked, so the sheet can be closed
                        LaunchedEffect(profile) {
                            hide()
                        }
                    }

                    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.SpaceBetween, horizontalAlignment = Alignment.CenterHorizontally) {
                        if (content != null) {
                            ContentView(content, activity, Modifier.weight(1f))
                        }
                        // For type 3, a null or empty PreorderIds only logs an error, and tapping
                        // the button opens nothing.
                        if (this@present.Type == 3) {
                            Button({
                                val preorderId = this@present.PreorderIds?.firstOrNull() ?: run {
                                    L.e("Unpaid Basket Lock is missing PreorderId")
                                    return@Button
                                }
                                val intent = Intent(activity, UnpaidBasketLockActivity::class.java)
                                intent.putExtras(bundleOf("io.dranotro.PREORDER_ID" to preorderId))
                                ContextCompat.startActivity(activity, intent, null)
                            }, modifier = Modifier
                                .padding(16.dp)
                                .fillMaxWidth()) {
                                Text("View Pending Basket")
                            }
                        }
                        // Strict types get no Dismiss button, so the sheet can only close through
                        // the profile check above.
                        if (allowDismissal) {
                            Button(onClick = hide, modifier = Modifier
                                .padding(16.dp)
                                .fillMaxWidth()) {
                                Text("Dismiss")
                            }
                        }
                    }
                }
            }

            // Wraps the callback listener as a suspend call that resumes exactly once, with either
            // the mapped item or the listener's error.
            suspend fun contentItemFromId(context: Context, id: Int): ContentItem? = suspendCoroutine { continuation ->
                // Only the first value is wanted, so the listener is removed with it.
                var registration: ListenerRegistration? = null
                registration = FirebaseUtils.localized(context).collection("ContentItems").document(id.toString()).addSnapshotListener(
                    SnapshotWrapper("ContentItem $id", { registration?.remove(); continuation.resumeWithException(this) }, { snapshot ->
                        registration?.remove()
                        try {
                            // A null snapshot throws on the !! and a mapping failure throws too;
                            // both are caught and passed to the caller through the continuation.
                            continuation.resume(snapshot!!.toObject(ContentItem::class.java))
                        } catch (e: Throwable) {
                            continuation.resumeWithException(e)
                        }
                    })
                )
            }

            // The item is fetched before the sheet is built, so no sheet appears until the fetch
            // finishes or fails, and none appears if the scope is cancelled first.
            activity.lifecycleScope.launch(Dispatchers.Main) {
                // With no ContentItemId nothing is fetched, and the sheet shows only its buttons.
                val displayItem: ContentItem? = ContentItemId?.let {
                    contentItemFromId(activity, it)
                }
                // For example, Type 0 gives allowDismissal false, while Type 1 gives true and
                // shows the Dismiss button.
                displayContentSheet(!STRICT_LOCK_TYPES.contains(Type), displayItem)
            }
        }
    }
}
