/*
 * Lists the kinds of content as a sealed set: nine singleton objects and one data class, Details,
 * which carries a map item. A when-expression over it can cover every case without an else branch.
 * The singletons override toString so that logs show a plain name.
 */
package com.ralnovik.android.myradar.slidein

import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem

sealed class SlideInContent {
    object Settings : SlideInContent() {
        override fun toString(): String {
            return "Settings"
        }
    }
    object Notifications : SlideInContent() {
        override fun toString(): String {
            return "Notifications"
        }
    }
    object MapTypes : SlideInContent() {
        override fun toString(): String {
            return "MapTypes"
        }
    }
    object WeatherLayers : SlideInContent() {
        override fun toString(): String {
            return "WeatherLayers"
        }
    }
    /**
     * Equality and toString here come from the data class, so two Details differ whenever the item
     * or either flag differs. isExpanded is false when callers omit it.
     */
    data class Details(val detailMapItem: TectonicMapItem.ContentMapItem, val isFromNotification: Boolean, val isExpanded: Boolean = false) : SlideInContent()
    object Account : SlideInContent() {
        override fun toString(): String {
            return "Account"
        }
    }
    object Forecast : SlideInContent() {
        override fun toString(): String {
            return "Forecast"
        }
    }
    object Layers : SlideInContent() {
        override fun toString(): String {
            return "Layers"
        }
    }
    object AirportInfo : SlideInContent() {
        override fun toString(): String {
            return "AirportInfo"
        }
    }
    object VideoPortal : SlideInContent() {
        override fun toString(): String {
            return "VideoPortal"
        }
    }
}
