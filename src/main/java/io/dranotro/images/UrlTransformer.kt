/*
 * Builds signed Cloudimage URLs that scale and re-encode images. Known CDN prefixes are first
 * rewritten to the storage host, then the size and fit options become query parameters. Finally a
 * salted SHA-1 of the path and query is appended as ci_sign.
 */
package io.dranotro.images

import okhttp3.HttpUrl.Companion.toHttpUrl
import okio.ByteString.Companion.encode

/**
 * Transforms an image URL into a scaled and de-domaining URL
 */
interface UrlTransformer {

    fun transform(
        imageUrl: String,
        width: Int,
        height: Int,
        centerInside: Boolean = false
    ): String

    object Cloudimage : UrlTransformer {

        override fun transform(
            imageUrl: String,
            width: Int,
            height: Int,
            centerInside: Boolean
        ): String {
            val sourceUrl = imageUrl.replaceCdn()
            // The rewritten source URL becomes the path of the Cloudimage host URL.
            val urlBuilder = "https://your-token.cloudimg.io/$sourceUrl".toHttpUrl().newBuilder()
            // A zero or negative dimension adds no parameter, leaving that axis unconstrained.
            if (width > 0) urlBuilder.addQueryParameter("width", width.toString())
            if (height > 0) urlBuilder.addQueryParameter("height", height.toString())
            if (centerInside) {
                urlBuilder.addQueryParameter("func", "fit")
                urlBuilder.addQueryParameter("gravity", "center")
            }
            urlBuilder.addQueryParameter("force_format", "webp")
            // Sign the request
            val query = urlBuilder.build().encodedQuery
            val salt = "YOUR_CLOUDIMAGE_SALT"
            val sign = "$sourceUrl?$query".sha1(salt)
            urlBuilder.addQueryParameter("ci_sign", sign)
            return urlBuilder.toString()
        }

        fun String.sha1(salt: String): String {
            // Hashes the salt prefixed to the string and returns the digest as lowercase hex.
            return (salt + this).encode().sha1().hex()
        }
    }

    companion object {

        /**
         * Lets callers write UrlTransformer() to obtain the Cloudimage implementation.
         */
        operator fun invoke(): UrlTransformer = UrlTransformer.Cloudimage

        private val cdnUrls = arrayOf(
            "https://files.cdn.example/",
            "https://cdn3.cdn.example/"
        )

        /**
         * Each listed prefix is replaced wherever it occurs, not only at the start, and unmatched
         * URLs come back unchanged.
         */
        fun String.replaceCdn(): String {
            var temp = this
            for (cdnUrl in cdnUrls) {
                temp = temp.replace(cdnUrl, "https://storage.example/")
            }
            return temp
        }
    }
}
