package com.selrator.coreEngine.model.network

import java.io.Serializable

/**
 * One web request of the engine.
 */
class NetworkRequest(
    val url: String,
    val method: String = "GET",
    val headers: Map<String, String> = emptyMap(),
    val body: String? = null
) : Serializable
