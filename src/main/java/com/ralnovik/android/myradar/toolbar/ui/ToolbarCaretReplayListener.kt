/*
 * When the one-shot start animation ends, this listener loads animRes into the same view and plays
 * it on an infinite loop. Only onAnimationEnd does anything; the repeat, cancel and start
 * callbacks are empty.
 */
package com.ralnovik.android.myradar.toolbar.ui

import android.animation.Animator
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

class ToolbarCaretReplayListener(private val view: LottieAnimationView, @RawRes private val animRes: Int) :
    Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) = Unit
    override fun onAnimationEnd(animator: Animator) {
        // loop animRes indefinitely once the start animation has finished
        view.setAnimation(animRes)
        view.repeatCount = LottieDrawable.INFINITE
        view.resumeAnimation()
        view.playAnimation()
    }

    override fun onAnimationCancel(animator: Animator) = Unit
    override fun onAnimationStart(animator: Animator) = Unit
}
