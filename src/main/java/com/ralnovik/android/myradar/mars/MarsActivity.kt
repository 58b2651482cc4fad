/*
 * Hosts a Compose screen that shows the Mars map with a toolbar, a bottom banner ad and several
 * dialogs. onCreate builds a Scaffold whose toolbar callbacks flip local state flags, and those
 * flags decide whether the map-types dialog or the share bottom sheet appears. While the map-types
 * dialog is closed, item events collected from MarsViewModel choose between a single-item dialog
 * and a grouped list dialog, and their dismiss callbacks go back to that view model. The map is an
 * Android surface view wrapped together with a loading icon whose fade follows
 * TectonicControlViewModel's loading flow. Sharing states observed from SharingViewModel either
 * start the share intent or show a capture dialog.
 */
package com.ralnovik.android.myradar.mars

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ralnovik.android.myradar.ads.AdPlacementModule
import com.ralnovik.android.myradar.ads.model.BannerAdConfig
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.common.tectonic.TectonicPlatformBridge
import com.ralnovik.android.common.tectonic.binding.TectonicBindingProvider
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.common.tectonic.model.mapitems.MarsItem
import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem
import com.ralnovik.android.myradar.common.ui.AdaptiveBannerAd
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.dialog.ui.composables.AllMapTypesDialog
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
import com.ralnovik.android.myradar.mars.ui.MarsMapItemDialog
import com.ralnovik.android.myradar.mars.ui.MarsMapItemsDialog
import com.ralnovik.android.myradar.mars.viewmodel.MarsViewModel
import com.ralnovik.android.myradar.sharing.ui.CapturingDialogContent
import com.ralnovik.android.myradar.sharing.ui.ShareSheetContent
import com.ralnovik.android.myradar.sharing.viewmodel.SharingViewModel
import com.ralnovik.android.myradar.slidein.viewmodel.MapTypesViewModel
import com.ralnovik.android.myradar.tectonic.compose.rememberMapViewWithLifecycle
import com.ralnovik.android.myradar.tectonic.viewmodel.TectonicControlViewModel
import com.ralnovik.android.myradar.tectonic.viewmodel.TectonicMapAction
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradar.toolbar.ui.MainToolbar
import com.ralnovik.android.myradar.video.ui.activity.VideoGalleryActivity
import com.ralnovik.android.tectonic.TectonicRequestDelegateHolder
import com.ralnovik.android.tectonic.android.TectonicMapSurfaceView
import com.ralnovik.android.util.isMidSizeLandscape
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import com.ralnovik.android.myradar.sharing.SharingEvent

/**
 * Four view models are scoped to this activity through viewModels(), and the injected platform
 * objects are handed on to the map view, the ad composables and the global request delegate.
 */
@OptIn(ExperimentalMaterial3Api::class)
class MarsActivity : MarsBaseActivity() {

    @Inject
    lateinit var globalDelegate: TectonicPlatformBridge
    @Inject
    lateinit var mapInterface: TectonicMapInterface
    @Inject
    lateinit var adModule: AdPlacementModule
    @Inject
    lateinit var tectonicBindingProvider: TectonicBindingProvider

    private val mapTypesViewModel: MapTypesViewModel by viewModels()
    private val tectonicControlViewModel: TectonicControlViewModel by viewModels()
    private val marsViewModel: MarsViewModel by viewModels()
    private val sharingViewModel: SharingViewModel by viewModels()

    /**
     * Assigned in MarsMap during composition, so reading it before MarsMap has composed throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mapView: TectonicMapSurfaceView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before setContent, so the delegate is already in place when MarsMap first
        // creates the map view.
        TectonicRequestDelegateHolder.delegate = globalDelegate
        setContent {
            MyRadarTheme {
                // These flags use remember rather than rememberSaveable, so they survive
                // recomposition but reset to false if the activity is recreated.
                var showMapTypesDialog by remember { mutableStateOf(false) }

                var isDialogVisible by remember { mutableStateOf(false) }
                // With skipPartiallyExpanded set, the share sheet is either fully expanded or
                // hidden, with no half-open stop.
                val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
                val scope = rememberCoroutineScope()
                // Only clears the flag; MarsSharingDialog calls it after the hide animation has
                // finished.
                val hideBottomSheet: () -> Unit = { isDialogVisible = false }

                Scaffold(
                    topBar = {
                        MarsToolbar(
                            onMapTypeBtnClicked = { showMapTypesDialog = true },
                            onShareBtnClicked = { isDialogVisible = true }
                        )
                    },
                    content = {
                        Box(
                            contentAlignment = Alignment.BottomCenter,
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(it)
                        ) {
                            MarsMap()
                        }
                    },
                    bottomBar = {
                       MarsBottomAd()
                    }
                )

                // The map-types dialog and the item dialogs never show together: while the
                // map-types dialog is open, item events are not collected at all.
                if (showMapTypesDialog) {
                    MarsMapTypesDialog { showMapTypesDialog = false }
                } else {
                    // The initial null falls into the empty else branch, so no item dialog shows
                    // until the view model emits.
                    val mapEvent = marsViewModel.mapItemsState
                        .collectAsStateWithLifecycle(initialValue = null).value
                    when (mapEvent) {
                        is TectonicMapAction.ItemHighlighted -> {
                            (mapEvent.item as? MarsItem)?.let { MarsMapItemDialog(it) {
                                marsViewModel.onDismissMarsItemDialog()
                            } }
                        }
                        is TectonicMapAction.ItemsLoaded -> {
                            // Dismissing the list reports the event as handled through
                            // onMapItemHandled rather than onDismissMarsItemDialog.
                            MarsMapItemsDialog(mapEvent) { marsViewModel.onMapItemHandled() }
                        }
                        else -> { }
                    }
                }

                // Composed outside the if/else, so sharing results are handled even while the
                // map-types dialog is open.
                MarsSharingDialog(isDialogVisible, sheetState, scope, hideBottomSheet)
            }
        }
    }

    @Composable
    private fun MarsToolbar(
        onMapTypeBtnClicked: () -> Unit,
        onShareBtnClicked: () -> Unit
    ) {
        val configuration = LocalConfiguration.current

        // In mid-size landscape the toolbar is not composed at all, so the map-types dialog and
        // share sheet cannot be opened from it.
        if (!configuration.isMidSizeLandscape()) {
            // The view model sees every click first; only map types, video and sharing are then
            // routed locally, and other buttons reach the view model alone.
            MainToolbar(
                toolbarBtnsEnabledState = marsViewModel.getToolbarButtonDefaults(),
                isLive = false,
                onBtnClicked = { button ->
                    marsViewModel.onToolbarButtonClicked(button)
                    when (button) {
                        ToolbarButton.MAP_TYPES -> onMapTypeBtnClicked.invoke()
                        ToolbarButton.VIDEO -> {
                            // Starts the gallery on top of this activity without finishing it, so
                            // going back returns to the Mars map.
                            startActivity(Intent(this, VideoGalleryActivity::class.java))
                        }
                        ToolbarButton.SHARING -> onShareBtnClicked.invoke()
                        else -> { }
                    }
                },
            )
        }
    }

    @Composable
    private fun MarsMap() {
        val mapTypesViewModel: MapTypesViewModel = viewModel()
        val context = LocalContext.current
        // The resume and pause hooks restore and save the map center under the Mars tile type, so
        // the view position carries over between visits.
        mapView = rememberMapViewWithLifecycle(
            tectonicBindingProvider = tectonicBindingProvider,
            mapInterface = mapInterface,
            lifecycleScope = lifecycleScope,
            onResume = { mapTypesViewModel.restoreMapCenter(MapTileType.MarsTileType) },
            onPause = { mapTypesViewModel.saveMapCenter(MapTileType.MarsTileType) },
        )

        // Converts 80dp to whole pixels for the FrameLayout params; at a density of 2.0 this gives
        // 160 px square.
        val mapLoadingDrawableSize = with(LocalDensity.current) { 80.dp.toPx().toInt() }
        // Starts at 1f, so the loading icon is fully opaque on first display.
        val mapLoadingAnimFactor = remember { Animatable(1f) }
        val loadingImageView = remember {
            ImageView(context).apply {
                setImageResource(WidgetDrawableIds.mapLoadingIcon)
                layoutParams = FrameLayout.LayoutParams(
                    mapLoadingDrawableSize,
                    mapLoadingDrawableSize,
                    Gravity.CENTER
                )
            }
        }
        // Reading the Animatable value here makes this composable recompose on each animation
        // frame, which pushes the new alpha straight onto the view.
        loadingImageView.alpha = mapLoadingAnimFactor.value
        // The loading image sits centered on top of the map inside one wrapper view
        val mapLoadingWrapperFrameLayout = remember {
            // Remembering the wrapper adds the views only once; adding a view that already has a
            // parent would throw IllegalStateException.
            FrameLayout(context).apply {
                addView(mapView)
                addView(loadingImageView)
            }
        }

        // Stays null until loadingFlow emits, and collection follows the activity lifecycle passed
        // in.
        val mapLoadingState by tectonicControlViewModel.loadingFlow
            .collectAsStateWithLifecycle(initialValue = null, lifecycle = lifecycle)
        // This runs on the first composition and again whenever the loading state changes. The
        // icon stays visible until the map reports its first position, then fades out.
        LaunchedEffect(mapLoadingState) {
            // Any non-null state animates toward 0f, and a later null would animate the icon back
            // to full opacity.
            mapLoadingAnimFactor.animateTo(if (mapLoadingState == null) 1f else 0f)
        }

        // The factory hands back the same remembered wrapper; with no update block, changes reach
        // the views only through the alpha assignment above.
        AndroidView(
            factory = {
                mapLoadingWrapperFrameLayout
            }
        )
    }
                
    /**
     * The inner call resolves to the imported composable of the same name, because only that one
     * takes a parameter named Ok; both the outside dismiss and Ok run onDismiss.
     */
    @Composable
    private fun MarsMapItemDialog(
        marsItem: MarsItem,
        onDismiss: () -> Unit
    ) {
        Dialog(
            onDismissRequest = { onDismiss() }
        ) {
            MarsMapItemDialog(marsItem = marsItem, Ok = onDismiss)
        }
    }

    @Composable
    private fun MarsMapItemsDialog(
        mapItemEvent: TectonicMapAction.ItemsLoaded,
        onDismiss: () -> Unit
    ) {
        // groupBy keeps sections in order of each title's first appearance and items in their
        // original order: titles A, B, A give A with the first and third items, then B with the
        // second.
        val sectionMap: Map<String, List<TectonicMapItem>> = mapItemEvent.items.groupBy {
            it.getTitle(LocalContext.current)
        }
        Dialog(
            onDismissRequest = { onDismiss() }
        ) {
            MarsMapItemsDialog(
                adLoader = adModule,
                sectionMap = sectionMap,
                isPremium = false,
                onItemSelected = { marsViewModel.onMapItemSelected(it) },
                Ok = onDismiss
            )
        }
    }

    @Composable
    private fun MarsMapTypesDialog(onDismiss: () -> Unit) {
        Dialog(
            onDismissRequest = { onDismiss() }
        ) {
            // Aviation charts show as locked whenever the view model reports no premium access.
            AllMapTypesDialog(
                selectedMapType = MapTileType.MarsTileType,
                isGlobeEnabled = mapTypesViewModel.isOverlayEnabled(),
                isAviationLocked = !mapTypesViewModel.isPremium(),
                onDismissClicked = { onDismiss() },
                onMapTypeChanged = { tileType: MapTileType ->
                    // Picking Mars again keeps this screen; any other type is saved and the
                    // main map takes over.
                    if (tileType != MapTileType.MarsTileType) {
                        // The choice is stored before finish so it is saved even though this
                        // activity ends right after.
                        mapTypesViewModel.saveMapTileType(tileType)
                        finish()
                    }
                },
                onGlobeEnabledChanged = {
                    mapTypesViewModel.setOverlayEnabled(!mapTypesViewModel.isOverlayEnabled())
                    onDismiss()
                },
                onAviationUnlockClicked = {
                    SubscriptionActivity.start(this, Entitlement.AVIATION_CHARTS)
                    onDismiss()
                }
            )
        }
    }

    @Composable
    private fun MarsSharingDialog(
        isDialogVisible: Boolean,
        state: SheetState,
        scope: CoroutineScope,
        onHideBottomSheet: () -> Unit
    ) {
        // Null until the LiveData holds a value, and null is handled as nothing to show.
        val sharingResult by sharingViewModel.getState().observeAsState(null)
        when (val sharingState = sharingResult) {
            is SharingEvent.Ready -> {
                // The share intent starts during composition, so the state is cleared at once;
                // otherwise the next recomposition would start it again.
                startActivity(sharingState.intent)
                sharingViewModel.clearCaptureState()
            }
            null -> { }
            else -> {
                // Any other non-null state is shown as a capture dialog, and dismissing it clears
                // the capture state.
                Dialog(
                    onDismissRequest = { sharingViewModel.clearCaptureState() },
                    content = {
                        CapturingDialogContent(sharingState) { sharingViewModel.clearCaptureState() }
                    }
                )
            }
        }

        if (isDialogVisible) {
            ModalBottomSheet(
                onDismissRequest = {
                    scope.launch { state.hide() }.invokeOnCompletion {
                        // Runs once the hide coroutine ends, finished or cancelled; the flag is
                        // cleared only if the sheet is really hidden, so the sheet is not removed
                        // before its animation completes.
                        if (!state.isVisible) {
                            onHideBottomSheet.invoke()
                        }
                    }
                },
                sheetState = state,
                tonalElevation = 0.dp,
                content = {
                    val hideSheet: () -> Unit = {
                        scope.launch { state.hide() }.invokeOnCompletion {
                            // Same check as the outside dismiss; the capture calls below start
                            // right after the hide is launched and do not wait for it to finish.
                            if (!state.isVisible) {
                                onHideBottomSheet.invoke()
                            }
                        }
                    }
                    ShareSheetContent(
                        isAnimationSharingAvailable = false,
                        onShareImgClicked = {
                            hideSheet()
                            sharingViewModel.captureScreenshot()
                        },
                        onShareAnimationClicked = {
                            hideSheet()
                            sharingViewModel.captureAnimation()
                        },
                    )
                }
            )
        }
    }

    @Composable
    private fun MarsBottomAd() {
        // loadAd runs on each recomposition; a null result shows no banner, and in mid-size
        // landscape a loaded ad is still left unshown.
        adModule.loadAd(BannerAdConfig())?.let { params ->
            if (!LocalConfiguration.current.isMidSizeLandscape()) {
                AdaptiveBannerAd(
                    config = params,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
