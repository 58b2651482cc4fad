/*
 * Shows a dialog for choosing one tectonic map item from the model in
 * dialogViewModel.currentDialog. If that model is missing, the dialog closes at once; otherwise
 * the items are grouped by title and shown with an ad config in a Compose MapItemSelectView.
 * Picking an item reports it to the activity-scoped MapItemViewModel and then dismisses; back and
 * close only dismiss.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.ads.AdPlacementModule
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.dialog.model.MapItemSelectDialogModel
import com.ralnovik.android.myradar.dialog.ui.MapItemSelectView
import com.ralnovik.android.myradar.tectonic.viewmodel.MapItemViewModel
import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MapItemSelectDialogFragment : Hilt_MapItemSelectDialogFragment() {

    @Inject
    lateinit var adModule: AdPlacementModule

    /**
     * Shared with the host activity, so the selection is visible to other observers of the same
     * MapItemViewModel.
     */
    private val viewModel by activityViewModels<MapItemViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // Clears the default dialog window background, so only the composed content draws what is
        // visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val model = dialogViewModel.currentDialog as? MapItemSelectDialogModel

        // A null or non-MapItemSelectDialogModel dialog yields no view and closes right away.
        if (model == null) {
            dismiss()
            return null
        }

        // Items are grouped by their display title, keeping the original order
        val groupedMapItems = model.items.filterIsInstance<TectonicMapItem>().groupBy(keySelector = { it.getTitle(requireContext()) })
        val adConfig = adModule.loadDisambiguationAd()

        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment view's lifecycle rather than to
            // window detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MyRadarTheme {

                    BackHandler(true) {
                        dismiss()
                    }

                    MapItemSelectView(
                        groupedMapItems,
                        adConfig,
                        {
                            // The selection is reported before dismiss, while the fragment is
                            // still attached.
                            viewModel.onItemSelected(it)
                            dismiss()
                        },
                        onCloseClicked = {
                            dismiss()
                        }
                    )
                }
            }
        }
    }
}
