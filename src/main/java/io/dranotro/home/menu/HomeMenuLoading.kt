/*
 * Draws an empty, full-width padded button whose click does nothing, marked with placeholder(),
 * shown in the menu card while the menu result is loading.
 */
package io.dranotro.home.menu

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import io.dranotro.common.modifiers.placeholder

@Composable
fun HomeMenuLoading(modifier: Modifier = Modifier) {
    Button(
        onClick = { }, modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp, horizontal = 32.dp)
            .placeholder()
    ) {

    }
}
