package io.dranotro.home.menu

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dranotro.android.R

/**
 * Tells that the regular haunt's menu could not be loaded.
 */
@Composable
fun HomeMenuFail(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.loading_error),
        modifier = modifier.fillMaxWidth().padding(16.dp),
        color = MaterialTheme.colors.error,
        textAlign = TextAlign.Center
    )
}
