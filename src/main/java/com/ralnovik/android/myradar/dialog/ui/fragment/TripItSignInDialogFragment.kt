/*
 * Shows TripItDialog in a Compose view, with the sign-in state read once from the activity-scoped
 * AirportsViewModel when the composition first runs. The sign-in and password actions leave the
 * app through an ACTION_VIEW intent. Sign-in also calls onDialogDismissed right after the intent
 * is sent. Sign-out clears the stored authorization in the view model and flips the local state,
 * so the dialog redraws as signed out while staying open.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.aviation.viewmodel.AirportsViewModel
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.dialog.ui.composables.TripItDialog
import dagger.hilt.android.AndroidEntryPoint

/**
 * Signs the user in to TripIt (in the browser, which returns the token to the app) or out of it.
 */
@AndroidEntryPoint
class TripItSignInDialogFragment : Hilt_TripItSignInDialogFragment() {
    /**
     * Scoped to the activity, so this dialog works on the same AirportsViewModel instance as
     * anything else in that activity.
     */
    private val airportsViewModel: AirportsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Clears the window background so only the composable's own shape shows; when dialog is
        // null the safe call skips this.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed rather than
            // when the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                MyRadarTheme {
                    // remember keeps this across recompositions only; sign-in never sets it
                    // because the dialog is dismissed straight after opening the URL.
                    var isSignedIn by remember { mutableStateOf(airportsViewModel.isTripItLinked()) }
                    TripItDialog(
                        isSignedToTripIt = isSignedIn,
                        onCloseClicked = { onDialogDismissed() },
                        onSignInClicked = {
                            openUrl(airportsViewModel.signInUrl)
                            onDialogDismissed()
                        },
                        onAddPasswordClicked = { openUrl(airportsViewModel.tripItResetPasswordUrl) },
                        onSignOutClicked = {
                            airportsViewModel.clearTripItAuth()
                            isSignedIn = false
                        }
                    )
                }
            }
        }
    }

    /**
     * Parses any string into a Uri and lets the system pick the handling app for ACTION_VIEW.
     */
    private fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
