package io.dranotro.model.content

import android.os.Parcelable
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.PropertyName
import kotlinx.parcelize.Parcelize

/**
 * An image (Type 0) or a video (Type 1). Images may come cropped to aspect ratios, keyed
 * "width:height" in RatioUrls.
 */
@IgnoreExtraProperties
@Parcelize
data class Media(
    @get:PropertyName("Type") val type: Int = 0,
    @get:PropertyName("Url") val url: String = "",
    @get:PropertyName("Autoplay") val autoplay: Boolean = false,
    @get:PropertyName("RatioUrls") val ratioUrls: Map<String, String>? = null,
) : Parcelable {
    /** The url of the crop for the ratio, else the plain url. */
    fun getUrl(widthRatio: Int, heightRatio: Int): String = ratioUrls?.get("$widthRatio:$heightRatio") ?: url
}
