/*
 * Kotlin helpers for building Android for Cars item lists. They add rows and grid items through
 * builder lambdas, take an optional selection callback, and can add a placeholder grid tile.
 */
package com.ralnovik.android.common.auto.dsl

import android.graphics.Bitmap
import androidx.car.app.model.GridItem
import androidx.car.app.model.ItemList
import androidx.car.app.model.Row
import car.buildGridItem
import car.createRow
import car.setBitmapImage
import car.setTitle

inline fun buildItemList(init: ItemList.Builder.() -> Unit): ItemList =
    ItemList.Builder().also(init).build()

fun ItemList.Builder.addListItem(init: Row.Builder.() -> Unit) {
    addItem(createRow(init))
}

fun ItemList.Builder.addListItem(
    onSelectedListener: (Int) -> Unit,
    init: Row.Builder.() -> Unit
) {
    // addItem returns the list builder, so the listener is registered on the whole list rather
    // than on this row, and it receives the index of the selected item.
    addItem(createRow(init)).setOnSelectedListener { onSelectedListener.invoke(it) }
}

fun ItemList.Builder.addGridItem(init: GridItem.Builder.() -> Unit) {
    addItem(buildGridItem(init))
}

/**
 * Member functions take precedence over extensions, so this call goes to the builder's own
 * setNoItemsMessage.
 */
inline fun ItemList.Builder.setNoItemsMessage(message: String) {
    setNoItemsMessage(message)
}

// Adds a placeholder grid item with a blank title and a 1x1 bitmap
inline fun ItemList.Builder.emptyGridItem() {
    addGridItem {
        setTitle(" ")
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).also { setBitmapImage(it) }
    }
}
