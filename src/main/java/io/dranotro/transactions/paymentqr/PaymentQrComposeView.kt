/*
 * Fetches a payment code from the backend and shows it as a QR image with the code's text
 * underneath, centred on the screen. The fetch runs on the IO dispatcher inside produceState.
 * While the state is still null a spinner shows. Afterwards it holds a Result, and both a failed
 * call and a response without a Code entry lead to the error text.
 */
package io.dranotro.transactions.paymentqr

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.dranotro.android.R
import io.dranotro.api.unwrap
import io.dranotro.common.backend
import io.dranotro.widget.QrCodeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The payment QR code: a one-time code of the user's account from the backend, which a store's
 * till reads to pay from the account; the code stands below it as text.
 */
@Composable
fun PaymentQrComposeView() {
    val context = LocalContext.current
    // produceState starts the fetch when the composable enters composition and keeps the result
    // across recompositions. Leaving composition cancels the fetch.
    val code by produceState<Result<String?>?>(null) {
        // runCatching turns an exception thrown by the call or by unwrap into a failed Result
        // instead of letting it escape.
        value = runCatching { withContext(Dispatchers.IO) { context.backend.api.getPaymentCode().unwrap()["Code"] } }
    }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        Arrangement.Center,
        Alignment.CenterHorizontally
    ) {
        val content = code?.getOrNull()
        when {
            code == null -> CircularProgressIndicator()
            content == null -> Text(stringResource(R.string.payment_qr_error))
            else -> {
                // aspectRatio(1f) keeps the square 512-pixel bitmap square at full width.
                AndroidView({ QrCodeView(it, null) }, Modifier.fillMaxWidth().aspectRatio(1f)) { it.setContent(content) }
                Text(content, Modifier.padding(top = 16.dp))
            }
        }
    }
}
