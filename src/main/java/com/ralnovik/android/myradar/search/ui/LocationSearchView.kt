/*
 * Draws the location search screen in Compose. LocationSearchViewForModel keeps the query text in
 * saveable state, forwards each edit to LocationSearchViewModel, and picks the list to show from
 * the query: recent searches while it is empty, search results otherwise. LocationSearchEntry
 * turns the view model's SearchUiState into a message line under the field, and SearchResultRow
 * draws each tappable row followed by a divider. Results, recent searches and the UI state are
 * read from the view model on every recomposition, and the caller learns of taps only through
 * onResult and onCancel.
 */
package com.ralnovik.android.myradar.search.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.ads.model.AdRequestParams
import com.ralnovik.android.myradar.common.ui.MediumRectangleAd
import com.ralnovik.android.myradar.common.ui.textButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.search.viewmodel.LocationSearchViewModel
import com.ralnovik.android.myradar.search.viewmodel.SearchUiState
import com.ralnovik.android.search.model.SearchResult
import com.ralnovik.android.myradarpro.R.string as StringResources

/**
 * The location search screen bound to its view model: a query field, then the results of the
 * query (or the recent searches while it is empty), with "my location" first when offered.
 * A tapped result goes to onResult.
 */
@Composable
fun LocationSearchViewForModel(
    viewModel: LocationSearchViewModel,
    initialSearchResult: SearchResult?,
    adConfig: AdRequestParams?,
    hasCurrentLocation: Boolean,
    onCancel: () -> Unit,
    onResult: (SearchResult) -> Unit,
) {
    // rememberSaveable keeps the typed query across recomposition and configuration change; it
    // starts from the name of initialSearchResult only when that is a LocationSearchResult, so
    // MyLocation or null starts it empty.
    var query by rememberSaveable {
        mutableStateOf((initialSearchResult as? SearchResult.LocationSearchResult)?.name.orEmpty())
    }
    // The Unit key runs the load once when this composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadRecentSearches() }

    // Only an empty query shows recent searches; any other text, even a single space, shows search
    // results.
    val results = if (query.isEmpty()) viewModel.getRecentSearchItems() else viewModel.getSearchResultItems()

    Surface(modifier = Modifier.fillMaxSize(), color = MyRadarTheme.colorScheme.surface) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Each edit updates the local query and tells the view model, while the keyboard's
                // search action asks for a search without typeahead on the current text.
                TextField(
                    value = query,
                    onValueChange = {
                        query = it
                        viewModel.onQueryChanged(it)
                    },
                    modifier = Modifier.weight(1f).padding(8.dp),
                    placeholder = { Text(stringResource(StringResources.searchHint)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { viewModel.searchWithoutTypeahead(query) }),
                )
                // Cancel only calls back to the caller; the query and the view model are left as
                // they are.
                textButton(onClick = onCancel) { Text(stringResource(StringResources.cancel)) }
            }

            // Sits between the field and the list, so a no-results or error message shows above
            // any rows.
            LocationSearchEntry(uiState = viewModel.getUiState())

            // weight(1f) lets the list take the height left under the field and the message line.
            LazyColumn(modifier = Modifier.weight(1f)) {
                // The my-location row comes first, above the recent-searches header, and is shown
                // whatever the query is.
                if (hasCurrentLocation) {
                    item { SearchResultRow(stringResource(StringResources.myLocation), "") { onResult(SearchResult.MyLocation) } }
                }
                // The header appears only when there are recent searches to show; an empty history
                // gets no header.
                if (query.isEmpty() && results.isNotEmpty()) {
                    item {
                        Text(
                            text = stringResource(StringResources.recentSearches),
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            style = MyRadarTheme.textStyles.caption1,
                        )
                    }
                }
                // A result that isn't a LocationSearchResult shows an empty name and no address
                // line, but a tap still passes the original result on.
                items(results) { result ->
                    val locationResult = result as? SearchResult.LocationSearchResult
                    SearchResultRow(locationResult?.name.orEmpty(), locationResult?.address.orEmpty()) { onResult(result) }
                }
                // With no ad config there is no ad item; otherwise the ad is the last item, after
                // all results.
                adConfig?.let {
                    item { MediumRectangleAd(config = it, modifier = Modifier.padding(top = 16.dp)) }
                }
            }
        }
    }
}

/**
 * The line under the query field: nothing while idle, else the no-results or error message.
 */
@Composable
fun LocationSearchEntry(uiState: SearchUiState) {
    // Idle returns before any Text is drawn, so the line takes no space.
    val message = when (uiState) {
        is SearchUiState.Idle -> return
        is SearchUiState.NoResults -> uiState.message
        is SearchUiState.Error -> uiState.message
    }
    // Error messages use the theme's error colour, and no-results messages use onSurface.
    Text(
        text = message,
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        color = if (uiState is SearchUiState.Error) MyRadarTheme.colorScheme.error else MyRadarTheme.colorScheme.onSurface,
        style = MyRadarTheme.textStyles.body,
    )
}

@Composable
private fun SearchResultRow(name: String, address: String, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded row responds to taps.
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(text = name, style = MyRadarTheme.textStyles.body)
        // The address line is left out when empty; the my-location row passes "" for this reason.
        if (address.isNotEmpty()) Text(text = address, style = MyRadarTheme.textStyles.caption1)
    }
    // The divider is drawn after each row's Column, outside its clickable area.
    HorizontalDivider()
}
