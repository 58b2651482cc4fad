/*
 * Keeps two composable lambdas as vals of nested objects, so each lambda is created once and the
 * same instance is reused on every call. resultsContent stacks three LocationSearchEntry calls in
 * a padded, centered column, and each call is given a fixed SearchUiState. labelContent shows text
 * resolved from a string resource. Neither lambda takes input or shares state.
 */
package com.ralnovik.android.myradar.search.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradarpro.R.string as StringResources
import res.StringResolver
import com.ralnovik.android.myradar.search.viewmodel.SearchUiState

internal object ComposableSingletons {
    internal object LocationSearchViewKt {
        // Column showing the idle, error and no-results states of the search entry
        val resultsContent: @Composable () -> Unit =
            {
                Column(
                    modifier = Modifier.padding(10.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The entries appear top to bottom in call order, 16 dp apart, and each takes
                    // only its own state.
                    LocationSearchEntry(
                        uiState = SearchUiState.Idle,
                    )
                    LocationSearchEntry(
                        uiState = SearchUiState.Error("I failed badly in getting results"),
                    )
                    LocationSearchEntry(
                        uiState = SearchUiState.NoResults("I have no results")
                    )
                }
            }
        /**
         * The label is resolved by resource id each time the lambda runs, not stored in the
         * object.
         */
        val labelContent: @Composable () -> Unit =
            {
                Text(StringResolver.resolve(StringResources.labelText))
            }
    }
}
