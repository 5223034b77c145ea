/*
 * Runs an ObjectAnimator on the view's background colour, and its end listener puts the background
 * back to transparent.
 */
package io.dranotro

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View

/**
 * Blinks the background in [color] three times, ends transparent and then calls [onEnd].
 */
fun View.startBlinkAnimation(color: Int, onEnd: (() -> Unit)? = null) {
    ObjectAnimator.ofArgb(this, "backgroundColor", Color.TRANSPARENT, color).apply {
        duration = 300
        // Five repeats in REVERSE give six 300 ms passes: transparent to colour and back, three
        // times over, 1.8 s in all.
        repeatCount = 5
        repeatMode = ValueAnimator.REVERSE
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                setBackgroundColor(Color.TRANSPARENT)
                onEnd?.invoke()
            }
        })
        start()
    }
}
