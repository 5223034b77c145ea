/*
 * Rewrites Picasso requests for sized http or https images so the image host scales them. The URL,
 * target size and centre-inside flag go to UrlTransformer, and the returned URL replaces the
 * original. Resource-id requests, other schemes and unsized requests pass through unchanged.
 */
package io.dranotro.images

import android.net.Uri
import com.squareup.picasso.Picasso
import com.squareup.picasso.Request

object ImageUrlRequestTransformer : Picasso.RequestTransformer {

    private val urlTransformer = UrlTransformer()

    override fun transformRequest(request: Request): Request {
        // Only handle scaling network requests
        if (request.resourceId != 0) return request
        // A request with no resource id must carry a URI, otherwise IllegalArgumentException is
        // thrown.
        val uri = request.uri ?: throw IllegalArgumentException()
        val scheme = uri.scheme
        if (scheme != "https" && scheme != "http") return request
        if (!request.hasSize()) return request
        val imageUrl = request.uri.toString()
        val scaledUrl = urlTransformer.transform(
            imageUrl = imageUrl,
            width = request.targetWidth,
            height = request.targetHeight,
            centerInside = request.centerInside,
        )
        // Local resize and centre-inside are cleared because the returned image is already scaled,
        // so Picasso does not scale it a second time.
        return request.buildUpon()
            .setUri(Uri.parse(scaledUrl))
            .clearResize()
            .clearCenterInside()
            .build()
    }
}
