/*
 * Shows a Compose modal bottom sheet inside a dialog fragment with two photo-source choices. Each
 * choice posts an event to the activity-scoped PhotoBrowseViewModel, then dismisses the fragment.
 * An observer in the activity still receives that event after this fragment is gone. Swiping the
 * sheet away or tapping outside it closes the fragment without posting anything.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.R
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.dialog.ui.composables.AddPhotoContent
import com.ralnovik.android.myradar.photos.viewmodel.PhotoBrowseViewModel

class AddPhotoBottomSheetDialogFragment : Hilt_AddPhotoBottomSheetDialogFragment() {

    /**
     * Scoped to the host activity, so the posted events outlive this dialog.
     */
    private val viewModel: PhotoBrowseViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog builds the dialog, or the style is not applied.
        setStyle(STYLE_NORMAL, R.style.bottomSheet)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Keeps the composition alive until the fragment's view lifecycle is destroyed, rather
            // than disposing it when the view detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MyRadarTheme {
                    val sheetState = rememberModalBottomSheetState()
                    // The sheet's dismiss request calls dismiss() so the hosting fragment closes
                    // along with it. The camera choice posts postVoteCleared and the gallery
                    // choice posts postVoteSent, each before dismissing.
                    ModalBottomSheet(
                        onDismissRequest = { dismiss() },
                        sheetState = sheetState,
                        tonalElevation = 0.dp,
                        content = {
                            AddPhotoContent(
                                onAddFromCamera = {
                                    viewModel.postVoteCleared()
                                    dismiss()
                                },
                                onAddFromGallery = {
                                    viewModel.postVoteSent()
                                    dismiss()
                                }
                            )
                        }
                    )
                }
            }
        }
    }
}
