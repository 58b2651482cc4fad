/*
 * Serializable payload holding a single consent version string.
 */
package com.ralnovik.android.privacy

import kotlinx.serialization.Serializable

@Serializable
data class ConsentPostPayload(val version: String)
