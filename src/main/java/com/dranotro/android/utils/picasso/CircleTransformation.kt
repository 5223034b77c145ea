/*
 * A Picasso transformation that paints the source through a clamped bitmap shader as a circle on a
 * new square bitmap, then recycles the source.
 */
package com.dranotro.android.utils.picasso

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

/** Crops a picture to the largest circle at its centre. */
class CircleTransformation : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val size = minOf(source.width, source.height)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
            // Centres the source on the square; for example, a 300×200 source gives size 200 and a
            // shift of (-50, 0).
            setLocalMatrix(Matrix().apply { setTranslate((size - source.width) / 2f, (size - source.height) / 2f) })
        }
        Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader })
        // Picasso expects the source to be recycled when a new bitmap is returned.
        source.recycle()
        return output
    }

    /**
     * A fixed cache key, because every instance gives the same result.
     */
    override fun key() = "circle"
}
