/*
 * Serializable request body with two required strings and two nullable strings that default to
 * null.
 */
package com.ralnovik.android.myradar.installs.model

import kotlinx.serialization.Serializable

@Serializable
data class InstallRequest(
    val iid: String,
    val cid: String,
    val adi: String? = null,
    val oid: String? = null,
)
