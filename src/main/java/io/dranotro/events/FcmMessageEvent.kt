package io.dranotro.events

import com.google.firebase.messaging.RemoteMessage

/**
 * A push message that arrived while the app runs; [style] tells whether to show it as a dialog.
 */
class FcmMessageEvent(
    val message: RemoteMessage,
    val title: String? = null,
    val body: String? = null,
    val style: DialogStyle = DialogStyle.Default
) {
    enum class DialogStyle { Default, Show, None }
}
