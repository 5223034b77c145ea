/*
 * Image view that delegates measuring to RatioHelper, with Ratio._1_1 passed in, and loads the
 * Media URL that RatioHelper picks through loadCroppedUrl.
 */
package io.dranotro.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import com.squareup.picasso.Transformation
import io.dranotro.common.loadCroppedUrl
import io.dranotro.model.content.Media

class RatioImageView(
  context: Context, attrs: AttributeSet?
) : androidx.appcompat.widget.AppCompatImageView(context, attrs) {
  private val ratioHelper = RatioHelper(context, attrs, RatioHelper.Ratio._1_1)

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    ratioHelper.onMeasure(this, widthMeasureSpec, heightMeasureSpec) { w, h ->
      super.onMeasure(w, h)
    }
  }

  /**
   * Returns the same URL that was passed to loadCroppedUrl, so callers can see what was requested.
   */
  fun loadMedia(
    media: Media?,
    @ColorRes placeholderColor: Int,
    vararg transformations: Transformation
  ) =
    ratioHelper.getUrl(media).also { url ->
      loadCroppedUrl(
        view = this, url = url, placeholderColor = placeholderColor, null,
        *transformations
      )
    }
}
