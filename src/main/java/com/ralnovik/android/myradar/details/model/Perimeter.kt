package com.ralnovik.android.myradar.details.model

import kotlinx.serialization.Serializable

/**
 * The fire's perimeter section; the details screen shows none of its values.
 */
@Serializable
class Perimeter
