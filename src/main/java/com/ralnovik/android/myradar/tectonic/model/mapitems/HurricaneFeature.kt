/*
 * Generic serializable wrapper holding one properties value of type T.
 */
package com.ralnovik.android.myradar.tectonic.model.mapitems

import kotlinx.serialization.Serializable

@Serializable
internal class HurricaneFeature<T>(private val properties: T)
