/*
 * Builds the route-weather search panel in Jetpack Compose: a header with a title and a close
 * button, a list of route entries beside a swap image, a row with a remove-route link and a
 * show-route button, and an error banner. The view-model overload reads its state from
 * RouteCastViewModel and passes that state and the view-model methods as callbacks into the
 * stateless overload, which only renders and forwards events. SearchEditEntry picks each entry's
 * icon from its position and its search result. ShowRouteButton turns the route button state into
 * a label and an optional spinner.
 */
package com.ralnovik.android.myradar.roadweather.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.app.viewmodel.TopViewConstraintsViewModel
import com.ralnovik.android.myradar.common.ui.closeButton
import com.ralnovik.android.myradar.common.ui.linkButton
import com.ralnovik.android.myradar.common.ui.primaryButton
import com.ralnovik.android.myradar.common.ui.secondaryButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.roadweather.viewmodel.DirectionsEntryState
import com.ralnovik.android.myradar.roadweather.viewmodel.RouteButtonState
import com.ralnovik.android.myradar.roadweather.viewmodel.RouteCastButtonState
import com.ralnovik.android.myradar.roadweather.viewmodel.RouteCastViewModel
import com.ralnovik.android.search.model.SearchResult
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import com.ralnovik.android.myradarpro.R.string as StringResources

/**
 * Stateless panel that draws only what it is given and reports taps through the callbacks. The
 * opt-in is needed for animateItemPlacement on the entry rows. The default empty errorMessage
 * keeps the error banner hidden.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun RouteCastSearchView(
    searchInputList: SnapshotStateList<DirectionsEntryState>,
    buttonState: RouteCastButtonState,
    errorMessage: String = "",
    onDirectionsSwapped: () -> Unit,
    onDirectionsTapped: (Int) -> Unit,
    onCloseClicked: () -> Unit,
    onShowRouteBtnClicked: () -> Unit,
    onRemoveRouteBtnClicked: () -> Unit,
    onLayoutCoordinates: (LayoutCoordinates) -> Unit
) {
    // onGloballyPositioned passes the panel's layout coordinates out after layout, so a caller can
    // track the panel's placement. wrapContentHeight(Alignment.Top) sizes the panel to its content
    // and anchors it at the top.
    Column(
        modifier = Modifier
            .wrapContentHeight(Alignment.Top)
            .background(
                color = MyRadarTheme.colorScheme.primaryContainer
            )
            .onGloballyPositioned { onLayoutCoordinates.invoke(it) },
    ) {
        // The title is centred across the full width while the close button sits at the end, so
        // the title stays centred whatever width the button has.
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(id = StringRes.route_cast_title),
                modifier = Modifier.align(Alignment.Center),
                color = MyRadarTheme.colorScheme.onPrimary,
                textAlign = TextAlign.Center,
                style = MyRadarTheme.textStyles.title
            )
            closeButton(
                onClick = onCloseClicked,
                color = MyRadarTheme.colorScheme.onPrimary,
                modifier = Modifier.align(Alignment.CenterEnd),
            )
        }
        Column(
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 8.dp
            )
        ) {
            Row {
                // The weight lets the entry list take all the width that is left after the 50 dp
                // swap image at the end of the row.
                Box(modifier = Modifier.weight(1f)) {
                    // A Box stacks its children, so this 40 dp indicator is drawn under the entry
                    // list at its start edge, vertically centred.
                    Image(
                        modifier = Modifier
                            .size(40.dp)
                            .align(Alignment.CenterStart),
                        painter = painterResource(id = WidgetDrawableIds.route_indicator),
                        contentDescription = ""
                    )
                    LazyColumn(
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Each item is keyed by its id, so when entries are reordered Compose
                        // keeps each row's identity and animateItemPlacement animates the move
                        // instead of redrawing rows in place. Ids must be unique within the list,
                        // because lazy lists reject duplicate keys. The index is passed on so a
                        // tap can report which entry was chosen.
                        itemsIndexed(searchInputList, key = { _, item -> item.id }) { index, entry ->
                            Row(modifier = Modifier.animateItemPlacement()) {
                                SearchEditEntry(
                                    index = index,
                                    entryState = entry,
                                    onClick = onDirectionsTapped,
                                )
                            }
                        }
                    }
                }

                // The swap image raises onDirectionsSwapped. When the list is reordered, the keyed
                // rows above animate to their new places.
                Image(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(50.dp)
                        .align(Alignment.CenterVertically)
                        .clickable { onDirectionsSwapped.invoke() },
                    painter = painterResource(id = WidgetDrawableIds.swap_directions),
                    contentDescription = ""
                )
            }
            // SpaceBetween puts the remove link at the start and the show-route button at the end.
            // animateContentSize smooths the change in height when either one appears or
            // disappears.
            Row(
                modifier = Modifier
                    .animateContentSize()
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                if (buttonState.removeRouteVisible) {
                    linkButton(
                        onClick = { onRemoveRouteBtnClicked.invoke() }
                    ) {
                        Text(text = stringResource(id = StringRes.remove_route))
                    }
                } else {
                    // The zero-size spacer keeps a first child in place. A lone child under
                    // SpaceBetween would sit at the start, so without the spacer the show-route
                    // button would jump left whenever the remove link is hidden.
                    Spacer(
                        modifier = Modifier.size(0.dp)
                    )
                }
                if (buttonState.routeButtonState.isVisible) {
                    ShowRouteButton(
                        routeButtonState = buttonState.routeButtonState,
                        onClick = { onShowRouteBtnClicked.invoke() }
                    )
                }
            }
        }

        // The banner is shown for any non-empty message. clipToBounds keeps its content inside the
        // area as it animates in and out.
        AnimatedVisibility(visible = errorMessage.length > 0) {
            Row(
                modifier = Modifier
                    .clipToBounds()
                    .background(color = MyRadarTheme.colorScheme.error)
                    .fillMaxWidth()
                    .padding(8.dp)
            ) {
                Text(
                    text = errorMessage,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = MyRadarTheme.colorScheme.onPrimary,
                    style = MyRadarTheme.textStyles.alertBanner
                )
            }
        }
    }
}

/**
 * Overload driven by the view models. It draws nothing while canRoute is false.
 */
@Composable
internal fun RouteCastSearchView(
    routeCastViewModel: RouteCastViewModel,
    topViewConstraintsViewModel: TopViewConstraintsViewModel
) {
    if (routeCastViewModel.canRoute) {
        // The arguments are positional and must stay in the order of the stateless overload's
        // parameters, including errorMessage in third place.
        RouteCastSearchView(
            routeCastViewModel.entries,
            routeCastViewModel.routeUiState,
            routeCastViewModel.errorMessage,
            routeCastViewModel::swapDirectionsInputOrder,
            routeCastViewModel::onDirectionsInputTapped,
            {
                // Closing first lets the route view model handle the back action and then tells
                // the constraints view model that the panel is closed.
                routeCastViewModel.onBackClicked()
                topViewConstraintsViewModel.onRouteCastClosed()
            },
            routeCastViewModel::onRouteBtnClicked,
            routeCastViewModel::onRemoveRouteBtnClicked,
            topViewConstraintsViewModel::onLayoutCoordinates
        )
    }
}

@Composable
fun SearchEditEntry(index: Int, entryState: DirectionsEntryState, onClick: (Int) -> Unit) {
    // A device-location result takes priority over position. For example, a MyLocation entry at
    // index 1 shows the my-location icon. Any other entry at index 0 shows the origin icon, and
    // every later index shows the destination icon.
    val icon = when {
        (entryState.locationResult is SearchResult.MyLocation) -> painterResource(id = WidgetDrawableIds.my_location)
        index == 0 -> painterResource(id = WidgetDrawableIds.route_origin)
        else -> painterResource(id = WidgetDrawableIds.route_destination)
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Crossfade keys on the chosen painter, so when an entry's icon changes, for example after
        // a swap moves it to index 0, the old and new icons fade over 500 ms.
        Crossfade(
            targetState = icon,
            animationSpec = tween(500),
        ) { painter ->
            Image(painter = painter, contentDescription = "")
        }
        // The whole entry acts as one button and reports its own list index to the caller.
        secondaryButton(
            onClick = {
                onClick(index)
            },
            modifier = Modifier.fillMaxWidth(fraction = 1f),
            content = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(20.dp),
                        painter = painterResource(id = DrawableRes.search_entry_icon),
                        contentDescription = stringResource(
                            id = StringResources.search_entry_icon_description
                        )
                    )
                    Text(
                        text = entryState.title,
                        modifier = Modifier
                            .fillMaxWidth(fraction = 1f),
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Start
                    )
                }
            }
        )
    }
}

/**
 * Renders nothing unless the state is visible, even though the caller checks visibility as well.
 */
@Composable
fun ShowRouteButton(
    modifier: Modifier = Modifier,
    routeButtonState: RouteButtonState,
    onClick: () -> Unit,
) {
    if (routeButtonState.isVisible) {
        // The button is disabled while the state is loading, so taps during a calculation or a
        // forecast load are ignored.
        primaryButton(
            onClick = onClick,
            modifier = modifier,
            enabled = !routeButtonState.isLoading,
            content = {
                val buttonStringRes = when (routeButtonState) {
                    is RouteButtonState.CalculatingRoute -> StringRes.calculating_route
                    is RouteButtonState.LoadingForecast -> StringRes.loading_forecast
                    else -> StringRes.show_route
                }
                if (routeButtonState.isLoading) {
                    // While loading, a 16 dp spinner is placed 4 dp before the label.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(size = 16.dp),
                            color = MyRadarTheme.colorScheme.onPrimary,
                            strokeWidth = 1.dp
                        )
                        Text(
                            text = stringResource(id = buttonStringRes),
                        )
                    }
                } else {
                    Text(
                        text = stringResource(id = buttonStringRes),
                    )
                }
            }
        )
    }
}
