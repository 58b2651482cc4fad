/*
 * Reads and writes the car map type as an integer preference, falling back to DARK when nothing is
 * stored.
 */
package com.ralnovik.android.common.auto.model

import com.ralnovik.android.myradar.prefs.PrefRepository
import prefs.AutoPrefKeys

fun PrefRepository.getAutoMapType() =
    getInt(AutoPrefKeys.autoMapTypeKey, AutoMapType.DARK.prefValue)
        .let { AutoMapType.fromPrefValue(it) }

fun PrefRepository.setAutoMapType(mapType: AutoMapType) {
    putInt(AutoPrefKeys.autoMapTypeKey, mapType.prefValue)
}
