/*
 * Ignores the preferences and returns the locale value that SupportedLocales supplies.
 */
package com.ralnovik.android.myradar.tectonic

import app.locale.SupportedLocales

private object BaseShim4 : Function1<MyRadarTectonicPrefs, Any> {
    override fun invoke(p1: MyRadarTectonicPrefs) = SupportedLocales.bingLocaleVal()
}
