package io.dranotro.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec
import androidx.core.content.withStyledAttributes
import com.dranotro.android.R
import io.dranotro.model.content.Media

/**
 * Gives a view the aspect ratio of its attributes widthRatio:heightRatio (else [default], else
 * none): its height follows from the width it gets. Media are loaded in the version of that ratio.
 */
class RatioHelper(context: Context, attrs: AttributeSet?, default: Ratio? = null) {

    enum class Ratio(val width: Int, val height: Int) {
        _1_1(1, 1)
    }

    private var widthRatio = default?.width ?: 0
    private var heightRatio = default?.height ?: 0

    init {
        context.withStyledAttributes(attrs, R.styleable.RatioHelper) {
            widthRatio = getInt(R.styleable.RatioHelper_widthRatio, widthRatio)
            heightRatio = getInt(R.styleable.RatioHelper_heightRatio, heightRatio)
        }
    }

    private val hasRatio get() = widthRatio > 0 && heightRatio > 0

    /** Measures [view] through [measure] (its super.onMeasure) with the height of the ratio. */
    fun onMeasure(view: View, widthMeasureSpec: Int, heightMeasureSpec: Int, measure: (Int, Int) -> Unit) {
        if (!hasRatio) return measure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val inner = width - view.paddingLeft - view.paddingRight
        val height = inner * heightRatio / widthRatio + view.paddingTop + view.paddingBottom
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    fun getUrl(media: Media?): String? = media?.let { if (hasRatio) it.getUrl(widthRatio, heightRatio) else it.url }
}
