package io.dranotro.common.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.DrawableRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import io.dranotro.common.modifiers.placeholder
import io.dranotro.images.UrlTransformer
import io.dranotro.model.content.Media

/**
 * Process-wide cache from resource id to whether its drawable can be painted, guarded by its own
 * lock. It is keyed by id only, so the first context's result is reused for every later context.
 */
private val compatibleDrawableResIds = mutableMapOf<Int, Boolean>()

/**
 * Loads a remote image from a [Media] model, sized to the given aspect ratio.
 *
 * This composable uses Coil to load images and displays a placeholder while loading.
 *
 * @param media The [Media] object providing the URL of the image.
 * @param widthRatio The width part of the aspect ratio.
 * @param heightRatio The height part of the aspect ratio.
 * @param modifier The modifier to be applied to the image.
 * @param placeholderResId The optional placeholder drawable (falls back to a placeholder box on incompatibility).
 */
@Composable
fun NetworkImage(
    media: Media,
    widthRatio: Int,
    heightRatio: Int,
    modifier: Modifier = Modifier,
    @DrawableRes placeholderResId: Int? = null,
) {
    // Both ratios must be positive, because aspectRatio rejects a ratio of zero or less. For
    // example, 16 and 9 give 1.78.
    NetworkImage(
        url = media.getUrl(widthRatio, heightRatio),
        modifier = modifier.aspectRatio(widthRatio.toFloat() / heightRatio),
        placeholderResId = placeholderResId,
    )
}

/**
 * Loads a remote image from a URL.
 *
 * This composable uses Coil to load images and displays a placeholder while loading.
 * Nothing is shown for an empty URL.
 *
 * @param url The URL of the image to load.
 * @param modifier The modifier to be applied to the image.
 * @param placeholderResId The optional placeholder drawable (falls back to a placeholder box on incompatibility).
 */
@Composable
fun NetworkImage(
    url: String,
    modifier: Modifier = Modifier,
    @DrawableRes placeholderResId: Int? = null,
) {
    val context = LocalContext.current
    BoxWithConstraints(modifier = modifier) {
        // The box still takes up its layout space, but no request is built or made.
        if (url.isEmpty()) return@BoxWithConstraints

        val density = LocalDensity.current
        // The request is sized to the box's maximum constraints in pixels. For example, 120.dp at
        // density 2.5 gives 300 px.
        val requestedWidth = with(density) { maxWidth.roundToPx() }
        val requestedHeight = with(density) { maxHeight.roundToPx() }

        val optimizedUrl = UrlTransformer().transform(
            url,
            requestedWidth,
            requestedHeight,
        )

        SubcomposeAsyncImage(
            model = ImageRequest.Builder(context).data(optimizedUrl).crossfade(true).build(),
            contentDescription = null,
            loading = {
                placeholderResId?.orNullIfNotCompatible(context)?.let {
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                } ?: Box(modifier = Modifier.fillMaxSize().placeholder())
            },
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * Returns this resource id unless its drawable is a [StateListDrawable] or a [GradientDrawable],
 * in which case null is returned. Results are cached per resource id.
 */
@Suppress("MemberVisibilityCanBePrivate")
@VisibleForTesting
internal fun Int.orNullIfNotCompatible(context: Context): Int? {
    val resId = this
    // Holding the lock makes the check and the store one step, so each id is inspected once.
    synchronized(compatibleDrawableResIds) {
        if (compatibleDrawableResIds[resId] == null) {
            // A null drawable matches neither type, so it is recorded as compatible.
            val drawable = AppCompatResources.getDrawable(context, resId)
            compatibleDrawableResIds[resId] = !(
                drawable is StateListDrawable ||
                    drawable is GradientDrawable
                )
        }

        return if (compatibleDrawableResIds[resId] == true) resId else null
    }
}
