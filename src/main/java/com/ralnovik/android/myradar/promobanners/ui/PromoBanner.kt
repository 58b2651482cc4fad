/*
 * Shows a Lottie animation inside Compose through AndroidView, plays it on a loop and reports taps
 * through onBannerClicked.
 */
package com.ralnovik.android.myradar.promobanners.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView

@Composable
fun PromoBanner(
    modifier: Modifier = Modifier,
    onBannerClicked: () -> Unit
) {
    // Clickable comes before the caller's modifier, so padding passed in by the caller stays
    // inside the tappable area.
    AndroidView(
        factory = { context -> LottieAnimationView(context) },
        modifier = Modifier.clickable { onBannerClicked() }.then(modifier),
        update = { lottieView ->
            // Sets the view's private boolean field "k" to true via reflection before loading the animation.
            val field = LottieAnimationView::class.java.getDeclaredField("k")
            field.isAccessible = true
            field.setBoolean(lottieView, true)

            lottieView.apply {
                // Lottie loads this name from the app's assets folder.
                setAnimation("subscription_promo_banner.json")
                playAnimation()
                // A repeat count of -1 makes the animation loop without end.
                repeatCount = -1
            }
        }
    )
}
