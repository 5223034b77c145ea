package io.dranotro.common

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

/**
 * Loads [url] into the view, scaled to fill it and cropped. [placeholderColor] (a drawable or colour
 * resource, 0 for none) shows while loading, on error and for an empty url.
 */
fun loadCroppedUrl(
    view: ImageView,
    url: String?,
    @DrawableRes placeholderColor: Int,
    callback: Callback?,
    vararg transformations: Transformation
) {
    if (url.isNullOrEmpty()) {
        clearUrl(view)
        if (placeholderColor != 0) view.setImageResource(placeholderColor)
        return
    }
    val request = Picasso.get().load(url).fit().centerCrop().transform(transformations.toList())
    if (placeholderColor != 0) request.placeholder(placeholderColor).error(placeholderColor)
    request.into(view, callback)
}

fun ImageView.loadCroppedUrl(
    url: String?,
    @DrawableRes placeholder: Int,
    transformations: Array<out Transformation> = emptyArray()
) = loadCroppedUrl(this, url, placeholder, null, *transformations)

/**
 * Loads [url] as it is; [fallback] (0 or less for none) shows while loading, on error and for an
 * empty url.
 */
fun ImageView.loadUrl(url: String?, @DrawableRes fallback: Int) {
    clearUrl()
    if (url.isNullOrEmpty()) {
        if (fallback > 0) setImageResource(fallback)
        return
    }
    val request = Picasso.get().load(url)
    if (fallback > 0) request.placeholder(fallback).error(fallback)
    request.into(this)
}

/**
 * Stops a pending load into the view and empties it.
 */
@JvmName("clearUrlOf")
fun clearUrl(view: ImageView) {
    Picasso.get().cancelRequest(view)
    view.setImageDrawable(null)
}

fun ImageView.clearUrl() = clearUrl(this)
