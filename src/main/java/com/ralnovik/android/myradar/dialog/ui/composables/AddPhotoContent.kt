/*
 * Renders two tappable list rows, one for the camera and one for the gallery. Each row only
 * forwards its tap to the matching callback, and the composable keeps no state of its own.
 * Whatever happens after a tap, such as closing a sheet or launching a picker, is left to the
 * caller.
 */
package com.ralnovik.android.myradar.dialog.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.R

@Composable
fun AddPhotoContent(onAddFromCamera: () -> Unit, onAddFromGallery: () -> Unit) {
    // The 24dp vertical padding adds space above the first row and below the last. No horizontal
    // padding is added here.
    Column(
        modifier = Modifier.padding(vertical = 24.dp)
    ) {
        ListItem(
            headlineContent = { Text(text = stringResource(R.string.add_from_camera)) },
            modifier = Modifier.clickable { onAddFromCamera() },
            leadingContent = { Icon(Icons.Filled.PhotoCamera, contentDescription = null) }
        )
        ListItem(
            headlineContent = { Text(text = stringResource(R.string.add_from_gallery)) },
            modifier = Modifier.clickable { onAddFromGallery() },
            leadingContent = { Icon(Icons.Filled.Image, contentDescription = null) }
        )
    }
}
