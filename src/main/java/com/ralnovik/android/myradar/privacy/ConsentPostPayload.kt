/*
 * Serializable data class holding a single version string as a payload.
 */
package com.ralnovik.android.myradar.privacy

import kotlinx.serialization.Serializable

@Serializable
data class ConsentPostPayload(val version: String)
