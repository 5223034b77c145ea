/*
 * Shows one chat's messages in a Compose list. onCreate reads the chat id and title from the
 * arguments, onCreateView builds a list that reads the messages state, onViewCreated starts a
 * Firestore listener that writes that state, and onDestroyView stops it.
 */
package io.dranotro.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.dranotro.android.DrawerFragment
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import io.dranotro.chat.model.ChatMessage
import io.dranotro.firebase.FirebaseUtils
import io.dranotro.firebase.SnapshotWrapper
import io.dranotro.log.L
import io.dranotro.theme.DranotroTheme

/**
 * The messages of the user's chat "io.dranotro.chat.DOCUMENT_ID" (ConsumerProfiles/{uid}/Chats/{id}/Messages),
 * oldest first, live; ratings show as [ChatFeedback].
 */
class ChatMessageFragment : DrawerFragment() {
    /**
     * Null when the arguments lack the id; then no listener starts and the list stays empty.
     */
    var mDocumentId: String? = null
        private set
    /**
     * Each snapshot replaces the whole list, and reading it in setContent recomposes the list on
     * every change.
     */
    private val messages = mutableStateOf(emptyList<ChatMessage>())
    private var registration: ListenerRegistration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDocumentId = arguments?.getString("io.dranotro.chat.DOCUMENT_ID")
        title = arguments?.getString("com.dranotro.android.TITLE")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                DranotroTheme {
                    LazyColumn(Modifier.padding(horizontal = 16.dp)) {
                        items(messages.value) { message ->
                            val feedback = message.feedback
                            // feedback is non-null exactly when Product is set, so a message with
                            // both a product and a text shows only the rating.
                            if (feedback != null) ChatFeedback(feedback, Modifier.fillMaxWidth())
                            else Text(message.text.orEmpty(), Modifier.padding(vertical = 8.dp))
                        }
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val id = mDocumentId ?: return
        // An exception while building the query is only logged, leaving the list empty.
        try {
            registration = FirebaseUtils.consumerProfile(requireContext()).collection("Chats").document(id)
                .collection("Messages").orderBy("Timestamp")
                .addSnapshotListener(SnapshotWrapper<QuerySnapshot>("Chat $id") { snapshot ->
                    messages.value = snapshot.toObjects(ChatMessage::class.java)
                })
        } catch (e: Exception) {
            L.e("Could not open chat $id", e)
        }
    }

    override fun onDestroyView() {
        // The listener writes the state this view shows, so it goes with the view; a recreated
        // view registers a new one in onViewCreated.
        registration?.remove()
        super.onDestroyView()
    }
}
