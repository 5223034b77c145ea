/*
 * Renders the home menu card: a title row above a body that crossfades between loading,
 * missing-menu, failure and single-menu views, driven by the view model's menusResponse state.
 * HomeMenu and TitleRow each call viewModel() with defaults. Within the same ViewModelStoreOwner
 * they therefore get one instance and observe the same state. The title follows that state too,
 * turning into the menu's clickable name once a single menu is loaded.
 */
package io.dranotro.home.menu

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.dranotro.android.R

import io.dranotro.home.components.CardTitleRow
import io.dranotro.home.components.HomeCard
import io.dranotro.home.homeCardHorizontalPadding
import io.dranotro.repositories.MenuRepository.HomeMenuResult

@Composable
fun HomeMenu(modifier: Modifier = Modifier, viewModel: HomeMenuViewModel = viewModel()) {
    val context = LocalContext.current
    // collectAsState recomposes this card whenever menusResponse emits, so every branch below
    // reflects the latest result.
    val menusResult by viewModel.menusResponse.collectAsState()
    HomeCard(
        modifier = modifier,
        innerPadding = 0.dp,
    ) {
        TitleRow()
        // The crossfade is keyed on the whole result and blends old and new content over 500 ms.
        // Any result not matched below renders an empty body.
        Crossfade(targetState = menusResult, animationSpec = tween(500)) { result ->
            when (result) {
                HomeMenuResult.Loading -> HomeMenuLoading()
                // Tapping the missing-menu view calls selectMenu with the current context.
                HomeMenuResult.MenuNotFound -> HomeMenuMissingMenu { viewModel.selectMenu(context) }
                HomeMenuResult.MenuFail -> HomeMenuFail()
                is HomeMenuResult.SingleMenu -> HomeSingleMenu(menu = result.menu, openMenu = {
                    viewModel.openMenu(context = context, id = it)
                })

                else -> {}
            }
        }
    }
}

@Composable
private fun TitleRow(modifier: Modifier = Modifier, viewModel: HomeMenuViewModel = viewModel()) {
    val context = LocalContext.current
    val result by viewModel.menusResponse.collectAsState()

    val titleModifier = modifier
        .padding(start = homeCardHorizontalPadding, end = 8.dp)

    // Binding the delegated state to a local val lets the compiler smart-cast it to SingleMenu,
    // which it cannot do on a delegated property.
    when (val menuResult = result) {
        is HomeMenuResult.SingleMenu -> CardTitleRow(
            title = menuResult.menu.name.orEmpty(),
            modifier = titleModifier,
            onTitleClick = { viewModel.openMenu(context, id = menuResult.menu.menuCardId) },
        )

        else -> {
            // Outside the single-menu state the title is a fixed string resource and has no click
            // handler.
            CardTitleRow(
                title = stringResource(id = R.string.menu),
                modifier = titleModifier
            )
        }
    }
}
