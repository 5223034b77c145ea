package io.dranotro.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranotro.android.R
import io.dranotro.home.components.SmartStoreWelcome
import io.dranotro.model.transaction.GetVickiTriggerResponse
import retrofit2.Response

/**
 * @param body the body of the [response]
 * @param response the response of pre auth request. Can be unsuccessful.
 * @param dismiss closes the sheet
 */
@Composable
internal fun GetVickiPreAuthSheet(
  body: GetVickiTriggerResponse?,
  response: Response<GetVickiTriggerResponse>,
  dismiss: () -> Unit,
) {
  // The pre-auth result is checked before the webhook result, so only the first nonzero code is
  // reported. A null body yields no message.
  val errorMessage = when {
    body != null && body.preAuthResult != 0 -> {
      stringResource(id = R.string.smartstore_preauth_failure, body.preAuthResult)
    }
    body != null && body.getVickiWebhookResult != 0 -> {
      stringResource(id = R.string.smartstore_webhook_failure, body.getVickiWebhookResult)
    }
    else -> {
      null
    }
  }
  // Success requires a successful HTTP response, a body and both result codes zero. A failed
  // response without a body shows failure with no message.
  SmartStoreWelcome(
      success = response.isSuccessful && body != null && errorMessage == null,
      additionalInfo = errorMessage,
      onDismiss = dismiss
  )
}
