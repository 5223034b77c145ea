package com.dranotro.android.utils

import android.graphics.Camera
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Turns the view it runs on around its vertical axis like a card: the first half turns [from]
 * away, then [to] takes its place and turns in. [forward] turns to the left, else to the right.
 * Started on the parent of both views.
 */
class FlipAnimation(private val from: View, private val to: View, private val forward: Boolean) : Animation() {
    private val camera = Camera()
    private var centerX = 0f
    private var centerY = 0f

    init {
        duration = 500
        fillAfter = false
        interpolator = AccelerateDecelerateInterpolator()
    }

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        centerX = width / 2f
        centerY = height / 2f
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        var degrees = 180f * interpolatedTime
        if (interpolatedTime >= 0.5f) {
            // The back side: the other view, turned the rest of the way to face the user again.
            degrees -= 180f
            if (to.visibility != View.VISIBLE) {
                from.visibility = View.GONE
                to.visibility = View.VISIBLE
            }
        }
        if (!forward) degrees = -degrees
        camera.save()
        camera.rotateY(degrees)
        camera.getMatrix(t.matrix)
        camera.restore()
        t.matrix.preTranslate(-centerX, -centerY)
        t.matrix.postTranslate(centerX, centerY)
    }
}
