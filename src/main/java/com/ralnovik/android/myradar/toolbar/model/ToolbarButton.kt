/*
 * Names the ten toolbar buttons, in declaration order.
 */
package com.ralnovik.android.myradar.toolbar.model

enum class ToolbarButton {
    LOCATION,
    WEATHER_LAYERS,
    MAP_TYPES,
    VIDEO,
    CAMERA,
    SHARING,
    SETTINGS,
    SEARCH,
    ROUTECAST,
    FAVORITES
}
