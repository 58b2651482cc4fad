/*
 * Snaps the shared alpha Animatable to fully opaque, then fades it to transparent, as a suspend
 * block that callers run with a coroutine scope.
 */
package com.ralnovik.android.myradar.mars

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

import kotlinx.coroutines.CoroutineScope

class MarsMapAlphaAnimation(private val alphaProgress: Animatable<Float, AnimationVector1D>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Jump to fully visible, then fade out after a delay
        alphaProgress.animateTo(1f, tween(0, 0))
        // tween(1000, 700) means a 1000 ms fade after a 700 ms wait. animateTo suspends, so this
        // starts only once the value has reached 1.
        alphaProgress.animateTo(0f, tween(1000, 700))
    }

}
