package com.ralnovik.android.myradar.tectonic

import com.ralnovik.android.myradar.prefs.model.PrefKey

/**
 * Simple subclass of [Shim] that wraps [MyRadarTectonicPrefs] values backed by a [PrefKey.StringKey],
 * using the tectonic key itself as the backing android key.
 */
class PrefKeyShim(tectonicKey: PrefKey.StringKey) : Shim(tectonicKey)
