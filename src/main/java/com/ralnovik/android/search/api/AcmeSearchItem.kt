/*
 * One serializable search result; decoded input may omit dist, which becomes null, and address,
 * which defaults to an empty string.
 */
package com.ralnovik.android.search.api

import kotlinx.serialization.Serializable

@Serializable
data class AcmeSearchItem(
  val dist: Double? = null,
  val id: String,
  val name: String,
  val address: String = "",
  val position: AcmeSearchPosition,
)
