package com.selrator.obfuscated.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * A null adapter becomes an immediate NullPointerException that names the channel, so callers
 * never receive null.
 */
object MoshiAdapterFactory {

    /**
     * Resolves an adapter for [type] without annotations; [channel] names the call in the
     * null-check message.
     */
    @JvmStatic
    fun <T> adapterFor(
        moshi: Moshi,
        type: Class<T>,
        component: String,
        channel: String
    ): JsonAdapter<T> = moshi.adapter<T>(type, emptySet(), component)
        ?: throw NullPointerException("$channel must not be null")

}
