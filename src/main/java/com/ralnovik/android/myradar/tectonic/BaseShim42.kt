/*
 * Ignores the preferences it is given and always returns true.
 */
package com.ralnovik.android.myradar.tectonic

private object BaseShim42 : Function1<MyRadarTectonicPrefs, Any> {
    override fun invoke(p1: MyRadarTectonicPrefs) = true
}
