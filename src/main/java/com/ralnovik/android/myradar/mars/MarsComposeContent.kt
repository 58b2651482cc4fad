/*
 * Builds the Mars screen: the activity's map fills a box, and the attribution, map buttons and
 * bottom bar are stacked at its bottom-end corner. A dialog and a bottom sheet are shown or hidden
 * by local flags that the button callbacks set and the dismiss callbacks clear. The view model's
 * action stream decides what is drawn on top. A loaded-items action shows item content, and a
 * highlighted rover opens the photo browser. Any other highlighted MarsItem shows details, and the
 * callbacks handed to these views call refresh().
 */
package com.ralnovik.android.myradar.mars

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralnovik.android.common.tectonic.model.mapitems.MarsItem
import com.ralnovik.android.common.tectonic.model.mapitems.MarsRover
import com.ralnovik.android.myradar.photos.ui.activity.PhotoBrowserActivity
import com.ralnovik.android.myradar.radar.ui.view.MapAttribution
import com.ralnovik.android.myradar.tectonic.viewmodel.TectonicMapAction
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MarsComposeContent(activity: MarsActivity) {
    // rememberSaveable keeps the sheet's open flag across configuration changes. The dialog flag
    // below uses plain remember, so it resets to closed instead.
    val openBottomSheet = rememberSaveable { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()
    val coroutineScope = rememberCoroutineScope()
    val openDialog = remember { mutableStateOf(false) }
    // The initial value is null, so no overlay is drawn until the view model emits its first
    // action. Each new action then recomposes this function.
    val mapAction by activity.marsViewModel.actions().collectAsState(initial = null)

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomStart
    ) {
        activity.MarsMap()
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.End
        ) {
            MapAttribution(
                Modifier
                    .fillMaxWidth()
                    .padding(end = 8.dp, bottom = 8.dp)
            )
            activity.MapButtons(
                { openDialog.value = true },
                {
                    // show() is a suspending animation, so it runs on the composition-bound scope.
                    // The flag is set right away, without waiting for the animation to finish.
                    coroutineScope.launch { sheetState.show() }
                    openBottomSheet.value = true
                }
            )
            activity.BottomBar()
        }

        if (openDialog.value) {
            activity.MarsDialog { openDialog.value = false }
        }

        // The sheet is always composed. It receives the open flag, and its dismiss callback clears
        // that flag.
        activity.MarsBottomSheet(
            openBottomSheet.value,
            sheetState,
            coroutineScope
        ) { openBottomSheet.value = false }

        // Copying the delegated state into a local lets the `is` checks below smart-cast it. A
        // delegated property cannot be smart-cast.
        val action = mapAction
        if (action is TectonicMapAction.ItemsLoaded) {
            activity.ItemsLoadedContent(action) { activity.marsViewModel.refresh() }
        } else if (action is TectonicMapAction.ItemHighlighted) {
            val item = action.item
            if (item is MarsRover) {
                // Rovers open the photo browser instead of an in-place detail view
                LaunchedEffect(action) {
                    PhotoBrowserActivity.start(activity, item)
                    activity.marsViewModel.refresh()
                }
            } else if (item is MarsItem) {
                activity.MarsItemDetails(item) { activity.marsViewModel.refresh() }
            }
        }
    }
}
