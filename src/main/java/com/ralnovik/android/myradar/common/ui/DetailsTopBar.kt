/*
 * Renders a Material3 TopAppBar for detail screens, with the title in the theme's headline style
 * and a back icon button that forwards its click to onBackPressed.
 */
package com.ralnovik.android.myradar.common.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme

/**
 * Top bar of a details screen: a back arrow that calls onBackPressed, then the title.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DetailsTopBarComposable(title: String, onBackPressed: () -> Unit) {
    TopAppBar(
        title = { Text(text = title, style = MyRadarTheme.textStyles.headline) },
        navigationIcon = {
            IconButton(onClick = onBackPressed) {
                // The auto-mirrored arrow points the other way in right-to-left layouts, and with
                // a null content description the icon carries no accessibility label.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
    )
}
