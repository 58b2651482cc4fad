/*
 * Carries a list of items of any type for a fullscreen selection dialog.
 */
package com.ralnovik.android.myradar.dialog.model

class MapItemSelectDialogModel(val items: List<*>) : FullscreenDialogModel("map_item_select")
