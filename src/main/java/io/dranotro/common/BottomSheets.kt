package io.dranotro.common

import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dranotro.android.R
import kotlinx.coroutines.launch

/**
 * Shows [content] in a modal bottom sheet over the whole activity; [content] gets the function
 * that hides the sheet, which then leaves the view tree. Without [allowDismissal] neither a tap
 * outside, a swipe nor back hides it, only that function. [expanded] opens it fully expanded.
 */
fun FragmentActivity.showAsBottomSheet(
    allowDismissal: Boolean = true,
    expanded: Boolean = false,
    content: @Composable (hide: () -> Unit) -> Unit
) {
    val parent = findViewById<ViewGroup>(android.R.id.content)
    parent.addView(ComposeView(this).apply {
        id = R.id.bottom_sheet
        setContent { BottomSheet(allowDismissal, expanded, { parent.removeView(this) }, content) }
    })
}

fun Fragment.showAsBottomSheet(
    allowDismissal: Boolean = true,
    expanded: Boolean = false,
    content: @Composable (hide: () -> Unit) -> Unit
) = requireActivity().showAsBottomSheet(allowDismissal, expanded, content)

/**
 * Removes every bottom sheet of the activity at once, without hiding it first.
 */
fun FragmentActivity.forceRemoveBottomSheet() {
    val parent = findViewById<ViewGroup>(android.R.id.content)
    parent.children.filter { it.id == R.id.bottom_sheet }.toList().forEach { parent.removeView(it) }
}

@JvmName("forceRemoveBottomSheetOf")
fun forceRemoveBottomSheet(activity: FragmentActivity) = activity.forceRemoveBottomSheet()

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun BottomSheet(
    allowDismissal: Boolean,
    expanded: Boolean,
    remove: () -> Unit,
    content: @Composable (hide: () -> Unit) -> Unit
) {
    val scope = rememberCoroutineScope()
    val state = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        confirmValueChange = { allowDismissal || it != ModalBottomSheetValue.Hidden },
        skipHalfExpanded = expanded
    )
    val hide: () -> Unit = { scope.launch { state.hide() } }
    var shown by remember { mutableStateOf(false) }

    ModalBottomSheetLayout(sheetState = state, sheetContent = { content(hide) }) {}
    BackHandler { if (allowDismissal) hide() }
    LaunchedEffect(Unit) { state.show() }
    LaunchedEffect(state.currentValue) {
        if (state.currentValue != ModalBottomSheetValue.Hidden) shown = true else if (shown) remove()
    }
}
