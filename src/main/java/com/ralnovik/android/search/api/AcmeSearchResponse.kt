/*
 * Serializable top-level search reply; its required results field holds the decoded search items.
 */
package com.ralnovik.android.search.api

import kotlinx.serialization.Serializable

@Serializable
data class AcmeSearchResponse(val results: List<AcmeSearchItem>)
