/*
 * Ignores the preferences it is given and always returns 2.
 */
package com.ralnovik.android.myradar.tectonic

private object BaseShim31 : Function1<MyRadarTectonicPrefs, Any> {
    override fun invoke(p1: MyRadarTectonicPrefs) = 2
}
