/*
 * Shows the purchase confirmation screen, picking the title from the isAviation nav argument and
 * closing the host activity from the done button. On each onResume a raw Lottie composition is
 * loaded asynchronously. When it arrives, a one-shot intro animation plays on the view. A listener
 * then swaps in the loaded composition and loops it once the intro ends.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import myradar.R

class ConfirmationFragment : Fragment() {

    private val args by navArgs<ConfirmationFragmentArgs>()
    /**
     * Set in onCreateView, which runs before onResume calls loadComposition, so setupAnimation
     * finds it assigned.
     */
    private lateinit var lottieAnimation: LottieAnimationView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_confirmation, container, false).run {
        lottieAnimation = findViewById(R.id.lottie_animation_view)
        findViewById<Button>(R.id.btn_done).setOnClickListener {
            // Finishes the host activity rather than navigating back inside it.
            requireActivity().finish()
        }

        val textRes = if (args.isAviation) R.string.aviation_premium_title
        else R.string.pro_radar_premium_title
        findViewById<TextView>(R.id.tv_title).setText(textRes)

        this
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the intro-then-loop sequence starts again each time the screen
        // returns to the foreground.
        loadComposition()
    }

    private fun loadComposition() {
        LottieCompositionFactory.fromRawRes(context, R.raw.success_glow)
            .addListener { setupAnimation(it) }
    }

    private fun setupAnimation(composition: LottieComposition) = lottieAnimation.run {
        // The intro animation plays first; the composition passed in is only applied by the
        // listener after this one ends.
        setAnimation(R.raw.success_animation)
        addAnimatorListener(LoopingAnimationListener(this, composition))
        playAnimation()
    }

    // Once the first animation ends, switches to the loaded composition and repeats it forever
    private class LoopingAnimationListener(
        private val view: LottieAnimationView,
        private val composition: LottieComposition
    ) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) = Unit
        override fun onAnimationCancel(animation: Animator) = Unit
        override fun onAnimationStart(animation: Animator) = Unit
        override fun onAnimationEnd(animation: Animator) {
            view.setComposition(composition)
            // INFINITE keeps the swapped-in composition looping for as long as the view plays it.
            view.repeatCount = LottieDrawable.INFINITE
            view.resumeAnimation()
            view.playAnimation()
        }
    }
}
