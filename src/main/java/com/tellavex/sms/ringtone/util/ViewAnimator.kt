/*
 * Pops a view into sight by fading it in and growing it from zero scale.
 */
package com.tellavex.sms.ringtone.util

import android.view.View
import android.view.animation.OvershootInterpolator

object ViewAnimator {
    /** Makes the view visible and grows it in from nothing. */
    fun animateShow(view: View) {
        view.visibility = View.VISIBLE
        view.alpha = 0f
        view.scaleX = 0f
        view.scaleY = 0f
        // The overshoot interpolator takes the scale a little past 1 before settling, over 300 ms.
        view.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setInterpolator(OvershootInterpolator())
            .setDuration(300L)
            .start()
    }
}
