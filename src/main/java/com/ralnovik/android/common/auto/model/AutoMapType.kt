package com.ralnovik.android.common.auto.model

/**
 * The car map's visual type; prefValue is what is stored in the prefs and handed to Tectonic.
 */
enum class AutoMapType(val prefValue: Int) {
    DARK(0),
    LIGHT(1),
    AUTOMATIC(2);

    companion object {
        fun fromPrefValue(prefValue: Int): AutoMapType =
            entries.firstOrNull { it.prefValue == prefValue } ?: DARK
    }
}
