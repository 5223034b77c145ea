package io.dranotro.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import com.dranotro.android.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import io.dranotro.common.dipToPx
import io.dranotro.menu.Utils
import io.dranotro.model.menu.AllergenMapping

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Draws allergens in one row as bitmaps or text labels, bottom-aligned, with a "more" icon when
 * the row runs out of width.
 */
class AllergensView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var iconLoadTask: Job? = null

    private val allergens = mutableListOf<Type>()

    private val allergenMore = BitmapFactory.decodeResource(resources, R.drawable.ic_allergen_more)

    private val padding = context.dipToPx(2f)

    private val bitmapOptions = BitmapFactory.Options().apply {
        // Bundled fallback images are decoded at half their width and height.
        inSampleSize = 2
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Text is sized from the "more" icon, e.g. a 48 px icon gives 36 px text.
        textSize = allergenMore.height * 0.75f
        color = Color.BLACK
    }

    fun setAllergens(inputAllergens: List<Int>, allergensMap: List<AllergenMapping>) {
        // Cancels the previous run so loads for an older list stop adding entries to this one.
        iconLoadTask?.cancel()
        this@AllergensView.allergens.clear()
        // Picasso's get() blocks, so loading runs on IO, and each list change is switched to Main.
        iconLoadTask = CoroutineScope(Dispatchers.IO).launch {
            inputAllergens.forEach { id ->
                val mapping = Utils.findMapping(allergensMap, id, null)
                val label = mapping?.Label

                when {
                    mapping?.resolvedIconUrl != null -> {
                        // A failed download becomes a null bitmap, which makes applyIcon try the
                        // small icon.
                        val bitmap = runCatching {
                            Picasso.get()
                                .load(mapping.resolvedIconUrl)
                                .resize(allergenMore.width, 0)
                                .get()
                        }

                        withContext(Dispatchers.Main) {
                            applyIcon(bitmap.getOrNull(), mapping, id)
                        }
                    }
                    mapping != null && !label.isNullOrEmpty() -> {
                        // No icon was found, but the label should at least be added as text
                        withContext(Dispatchers.Main) {
                            addLabel(mapping)
                        }
                    }
                    else -> {
                        // Neither icon nor label is available, we draw the bundled image
                        withContext(Dispatchers.Main) {
                            addFallback(id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Entries are appended in completion order, and the small-icon retry is asynchronous, so its
     * entry can land after allergens listed later.
     */
    private fun applyIcon(image: Bitmap?, mapping: AllergenMapping, id: Int) {
        if (image != null) {
            allergens.add(Type.Image(image))
            postInvalidate()
        } else {
            // Loading the icon did not work (maybe no internet, or the URL is wrong). If the media has a "small" version, we can try this one.
            val smallImage = mapping.resolvedIconUrlSmall
            if (smallImage != null) {
                Picasso.get()
                    .load(smallImage)
                    .resize(allergenMore.width, 0)
                    .error(R.drawable.ic_allergen_unknown)
                    .into(object : Target {
                        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                            allergens.add(Type.Image(bitmap))
                            postInvalidate()
                        }

                        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                            addFallback(id)
                        }

                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) { /* Intentionally left blank */ }
                    })
            } else {
                // Loading did not work, the small icon is not set
                addFallback(id)
            }
        }
    }

    /**
     * Tries adding an image which was bundled with the app.
     */
    private fun addFallback(id: Int) {
        val fallback = Utils.getAllergenIcon(resources, id)
        // Nothing is added when no bundled icon resource is returned.
        if (fallback > 0) {
            val unknownAllergen = BitmapFactory.decodeResource(resources, fallback, bitmapOptions)
            allergens.add(Type.Image(unknownAllergen))
            postInvalidate()
        }
    }

    /**
     * Adds the label as a text
     */
    private fun addLabel(mapping: AllergenMapping) {
        mapping.Label?.let { label ->
            allergens.add(Type.Text(label))
            postInvalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height is always the "more" icon's height, and the width comes from the parent's
        // measure.
        setMeasuredDimension(measuredWidth, allergenMore.height)
    }

    override fun onDraw(canvas: Canvas) {
        if (allergens.isEmpty()) {
            return
        }

        // The last entry is never replaced by "more", even if it overflows.
        val limit = allergens.size

        val bottom = height.toFloat()
        val max = width.toFloat()

        var offset = 0f

        allergens.forEachIndexed { index, type ->
            when (type) {
                is Type.Image -> {
                    val bitmap = type.bitmap
                    // Room must remain for this entry plus one more of the same width. With width
                    // 100, offset 60, padding 2 and a 24 px icon, 60 + 2 + 48 = 110 > 100, so
                    // "more" is drawn at 60, and nothing after it.
                    if (offset + padding + bitmap.width * 2 > max && index < limit - 1) {
                        // The next two icons would be wider than the view -> Draw a "more" icon
                        canvas.drawBitmap(allergenMore, offset, bottom - allergenMore.height, paint)
                        return
                    } else {
                        canvas.drawBitmap(bitmap, offset, bottom - bitmap.height, paint)
                        offset += bitmap.width + padding
                    }
                }
                is Type.Text -> {
                    val width = textPaint.measureText(type.label)
                    if (offset + padding + width * 2 > max && index < limit - 1) {
                        // The next two icons would be wider than the view -> Draw a "more" icon
                        canvas.drawBitmap(allergenMore, offset, bottom - allergenMore.height, paint)
                        return
                    } else {
                        // The text baseline sits padding above the bottom edge.
                        canvas.drawText(type.label, offset, bottom - padding, textPaint)
                        offset += width + padding
                    }
                }
            }
        }
    }

    sealed class Type {
        data class Image(val bitmap: Bitmap) : Type()

        data class Text(val label: String) : Type()
    }

}
