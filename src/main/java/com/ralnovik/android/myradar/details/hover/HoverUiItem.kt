package com.ralnovik.android.myradar.details.hover

import androidx.compose.ui.graphics.Color
import kotlin.random.Random

/**
 * The random id joins equals, so items with equal fields still differ.
 */
data class HoverUiItem(
    val color: Color,
    val title: String,
    val groupTitle: String,
    val id: Int = Random.nextInt()
) {
    // Uses the identity hash so every instance gets its own tag
    val hoverTag: String
        get() = "hover-$groupTitle-${super.hashCode()}"
}
