/*
 * Renders the body of a share sheet as a vertical list of tappable rows: one for sharing an image,
 * and a second for sharing an animation only when the caller says that is available. The
 * composable keeps no state of its own. It forwards each tap to the matching lambda it was given,
 * so the caller decides what sharing does. A private lambda lays out both variants 32dp apart so
 * they can be compared side by side.
 */
package com.ralnovik.android.myradar.sharing.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import res.R

// Both sheet variants, with and without animation sharing.
private val shareSheetContentPreview: @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .padding(24.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(32.dp),
    ) {
        // With the flag set, this instance shows both rows; the one below shows only the image
        // row.
        ShareSheetContent(
            isAnimationSharingAvailable = true,
            onShareImgClicked = {},
            onShareAnimationClicked = {},
        )
        ShareSheetContent(
            isAnimationSharingAvailable = false,
            onShareImgClicked = {},
            onShareAnimationClicked = {},
        )
    }
}

/**
 * The opt-in lets this function call Material3 APIs that are marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShareSheetContent(
    isAnimationSharingAvailable: Boolean,
    onShareImgClicked: () -> Unit,
    onShareAnimationClicked: () -> Unit,
) {
    // The padding is vertical only, so the rows run to the sheet's side edges, and Top arrangement
    // stacks them with no extra gap.
    Column(
        modifier = Modifier
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // The click modifier covers the whole row, not just the icon. Zero tonal elevation keeps
        // the row's background flat against the sheet.
        ListItem(
            modifier = Modifier.clickable { onShareImgClicked() },
            leadingContent = {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_share_image),
                    contentDescription = stringResource(R.string.share_image),
                    tint = Color.Gray
                )
            },
            headlineContent = {
                Text(
                    text = stringResource(R.string.share_image),
                    style = MyRadarTheme.textStyles.body
                )
            },
            tonalElevation = 0.dp
        )
        // When false, the animation row is never composed, so it takes no space and
        // onShareAnimationClicked cannot be called.
        if (isAnimationSharingAvailable) {
            ListItem(
                modifier = Modifier.clickable { onShareAnimationClicked() },
                leadingContent = {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_share_animation),
                        contentDescription = stringResource(R.string.share_animation),
                        tint = Color.Gray
                    )
                },
                headlineContent = {
                    Text(
                        text = stringResource(R.string.share_animation),
                        style = MyRadarTheme.textStyles.body
                    )
                },
                tonalElevation = 0.dp
            )
        }
    }
}
