/*
 * Renders a promo banner from the dialog view model's stream, but only while the current model is
 * a promo banner model and the local visibility flag is still set. The stream is collected with
 * the activity's lifecycle and starts from null, so nothing shows until a model arrives. A click
 * reports itself and opens the subscription screen. A timed effect hides the banner after bannerId
 * seconds, unless that value is Int.MAX_VALUE.
 */
package com.ralnovik.android.myradar.promobanners

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.dialog.model.PromoBannerDialogModel
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel
import com.ralnovik.android.myradar.promobanners.ui.PromoBanner
import logging.Logger
import kotlinx.coroutines.delay

@Composable
fun showMainPromoBanner(appCompatActivity: AppCompatActivity) {
    MainPromoBannerComposable(appCompatActivity)
}

@Composable
internal fun MainPromoBannerComposable(appCompatActivity: AppCompatActivity) {
    MyRadarTheme {
        val dialogViewModel: DialogViewModel = viewModel()
        val dialogState = dialogViewModel.dialogFlow.collectAsStateWithLifecycle(
            initialValue = null,
            lifecycleOwner = appCompatActivity
        )
        // This flag is remembered across recompositions. Once it is set to false, the banner stays
        // hidden here even if new banner models arrive.
        var isVisible by remember { mutableStateOf(true) }

        val dialogModel = dialogState.value
        if (dialogModel is PromoBannerDialogModel && isVisible) {
            // This call sits in the composable body, so it runs on every recomposition while the
            // banner is shown, not just once.
            dialogModel.onBannerDisplayed()
            AnimatedVisibility(visible = isVisible) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(MyRadarTheme.colorScheme.surface)
                ) {
                    PromoBanner(
                        modifier = Modifier.size(50.dp),
                        onBannerClicked = {
                            dialogModel.onBannerClick()
                            SubscriptionActivity.startWithoutEntitlement(appCompatActivity)
                        })
                }
            }
            val secondsToHide = dialogModel.bannerId
            // Int.MAX_VALUE means the banner stays until dismissed
            if (secondsToHide != Int.MAX_VALUE) {
                Logger.debug("PromoBannerAutomatic, secondsToHide: $secondsToHide")
                LaunchedEffect(Unit) {
                    // bannerId is read as seconds: a value of 5 gives a 5000 ms delay before
                    // hiding. The Unit key starts the effect once and does not restart it if
                    // bannerId changes.
                    delay(secondsToHide * 1000L)
                    isVisible = false
                }
            }
        }
    }
}
