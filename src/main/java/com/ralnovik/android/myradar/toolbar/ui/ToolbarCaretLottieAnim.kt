/*
 * Shows a square, clickable Lottie icon with an optional colored caret drawn over its center. The
 * Lottie view is built once in the factory and reconfigured in update, which either loops animRes
 * directly or plays startAnimRes once and lets ToolbarCaretReplayListener switch it to the looping
 * animRes.
 */
package com.ralnovik.android.myradar.toolbar.ui

import androidx.annotation.RawRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

@Composable
fun ToolbarCaretLottieAnim(
    modifier: Modifier = Modifier,
    @RawRes startAnimRes: Int = -1,
    @RawRes animRes: Int = -1,
    isEnabled: Boolean,
    isCaretEnabled: Boolean,
    caretColor: Color? = null,
    isAnimationEnabled: Boolean,
    onIconClicked: () -> Unit
) {
    Box(
        modifier = modifier.aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        AndroidView(
            factory = { context ->
                LottieAnimationView(context).apply {
                    // The factory runs once per view; update keeps isEnabled current afterwards.
                    this.isEnabled = isEnabled
                }
            },
            modifier = Modifier.clickable(
                enabled = isEnabled,
                onClick = { onIconClicked() }
            ),
            update = { v ->
                v.isEnabled = isEnabled

                if (isAnimationEnabled) {
                    // A startAnimRes of -1, the default, means there is no intro, so animRes is
                    // loaded and looped forever right away.
                    if (startAnimRes == -1) {
                        v.setAnimation(animRes)
                        v.playAnimation()
                        v.repeatCount = LottieDrawable.INFINITE
                        v.resumeAnimation()
                    } else {
                        // play the start animation once, then switch to the looping one
                        v.setAnimation(startAnimRes)
                        v.playAnimation()
                        // A repeatCount of 0 plays the intro once, so its end reaches the listener
                        // that starts the loop.
                        v.repeatCount = 0
                        // Update can run again on later recompositions, so old listeners are
                        // cleared first to keep one replay listener attached.
                        v.removeAllAnimatorListeners()
                        v.addAnimatorListener(ToolbarCaretReplayListener(v, animRes))
                    }
                } else {
                    v.cancelAnimation()
                }

            }
        )

        // The caret is a 20 dp shape centered over the animation; a null caretColor leaves its
        // background Color.Unspecified.
        if (isCaretEnabled) {
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .clip(caretShape)
                    .background(caretColor ?: Color.Unspecified)
            )
        }
    }
}
