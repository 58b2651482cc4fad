package com.ralnovik.android.common.auto.model

import com.ralnovik.android.myradar.prefs.PrefRepository
import prefkeys.AutoMapPrefKeys

/**
 * Falls back to DARK when no value has been stored.
 */
fun PrefRepository.getAutoMapType() =
    getPrefInt(AutoMapPrefKeys.autoMapTypeKey, AutoMapType.DARK.prefValue)
        .let { AutoMapType.fromPrefValue(it) }

fun PrefRepository.setAutoMapType(mapType: AutoMapType) {
    putPrefInt(AutoMapPrefKeys.autoMapTypeKey, mapType.prefValue)
}
