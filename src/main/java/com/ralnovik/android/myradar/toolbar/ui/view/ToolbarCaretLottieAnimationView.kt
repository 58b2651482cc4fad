/*
 * Shows a caret in the toolbar that can be swapped for a Lottie animation held in the same
 * compound view. Construction inflates the layout, reads up to two animation resources from XML
 * attributes and leaves the static caret shown. startAnimation hides the caret and either loops
 * one animation forever, or plays a one-shot transform animation whose end listener switches the
 * same Lottie view to the loop. stopAnimation cancels playback and restores the caret. The enabled
 * state and the click listener are mirrored onto the Lottie view so both layers act as one
 * control.
 */
package com.ralnovik.android.myradar.toolbar.ui.view

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.ralnovik.android.myradarpro.R
import com.airbnb.lottie.LottieAnimationView
import com.ralnovik.android.myradarpro.R.styleable as Styleable

/**
 * A view that displays view at Toolbar and [LottieAnimationView] above it
 *
 * @constructor creates view
 */
class ToolbarCaretLottieAnimationView : ToolbarCaretImageButton {

    private lateinit var toolbarCaretImage: ImageView
    private lateinit var lottieAnimationView: LottieAnimationView

    // played once before the looping animation, -1 if not set
    private var startTransformAnimationRes: Int = -1
    private var stateLoopAnimationRes: Int = -1


    /**
     * Creates view
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Creates view
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs, defStyle)
    }

    private fun initView(context: Context, attrs: AttributeSet, defStyle: Int) {
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below search them.
        val view = inflate(context, R.layout.toolbar_compound_caret_lottie_button, this)

        // init views
        toolbarCaretImage = view.findViewById(R.id.imvToolbarCaret)
        lottieAnimationView = view.findViewById(R.id.lottieAnimationViewToolbarCaret)

        // apply xml attributes
        val typedArray = context.obtainStyledAttributes(attrs, Styleable.ToolbarCaretLottieAnimationView, defStyle, 0)

        // Styleable index 1 is read as the one-shot transform animation and index 0 as the loop.
        // The value stays -1 when the attribute is absent.
        startTransformAnimationRes = typedArray.getResourceId(1, -1)
        stateLoopAnimationRes = typedArray.getResourceId(0, -1)

        // The typed array must be recycled after the last read and must not be used afterwards.
        typedArray.recycle()

        // Starts in the static state, with the caret visible and the animation hidden.
        stopAnimation()
    }

    /**
     * Starts animation
     */
    fun startAnimation() {
        imageButtonCaret.visibility = View.INVISIBLE
        lottieAnimationView.visibility = View.VISIBLE
        // Only the loop resource is mandatory; the transform resource is optional.
        if (stateLoopAnimationRes == -1) {
            throw IllegalStateException("Animation not provided")
        }
        if (startTransformAnimationRes == -1) {
            lottieAnimationView.apply {
                setAnimation(stateLoopAnimationRes)
                playAnimation()
                // A repeat count of -1 repeats the loop without end.
                setRepeatCount(-1)
                resumeAnimation()
            }
        } else {
            lottieAnimationView.apply {
                setAnimation(startTransformAnimationRes)
                playAnimation()
                // Zero repeats makes the transform play once, so its end event fires and the
                // listener swaps in the loop.
                setRepeatCount(0)
                // Each call that takes this branch adds a new listener, which removes itself when
                // the transform ends.
                addAnimatorListener(ToolbarCaretLottieAnimationViewListener(this, this@ToolbarCaretLottieAnimationView))
            }
        }
    }

    /**
     * Stops animation
     */
    fun stopAnimation() {
        lottieAnimationView.cancelAnimation()
        imageButtonCaret.visibility = View.VISIBLE
        lottieAnimationView.visibility = View.INVISIBLE
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The flag is mirrored so that isEnabled below reports true only when both views are
        // enabled.
        lottieAnimationView.isEnabled = enabled
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        super.setOnClickListener(listener)
        // Clicks on the animation layer reach the same listener as clicks on the button.
        lottieAnimationView.setOnClickListener(listener)
    }

    override fun isEnabled(): Boolean {
        return super.isEnabled() && lottieAnimationView.isEnabled
    }

    /**
     * Switches to the looping animation once the transform animation has ended
     */
    private class ToolbarCaretLottieAnimationViewListener(
        private val lottieAnimationView: LottieAnimationView,
        private val caretView: ToolbarCaretLottieAnimationView
    ) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            // The listener is removed first so this handler runs once per transform playback.
            animation.removeListener(this)
            // The loop resource is read from the outer view at the moment the transform ends.
            lottieAnimationView.setAnimation(caretView.stateLoopAnimationRes)
            lottieAnimationView.playAnimation()
            lottieAnimationView.setRepeatCount(-1)
            lottieAnimationView.resumeAnimation()
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }
}
