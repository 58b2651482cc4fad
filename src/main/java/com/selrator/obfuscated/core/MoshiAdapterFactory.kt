package com.selrator.obfuscated.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * A null adapter becomes an immediate NullPointerException that names the channel, so callers
 * never receive null.
 */
object MoshiAdapterFactory {

    /**
     * Resolves an adapter for [type] without annotations; [channel] names the call in the
     * null-check message. The adapter is typed as the caller's field, nullable or not.
     */
    @JvmStatic
    fun <T> adapterFor(
        moshi: Moshi,
        type: Type?,
        component: String,
        channel: String
    ): JsonAdapter<T> = moshi.adapter<T>(requireNotNull(type) { "$channel must not be null" }, emptySet(), component)
        ?: throw NullPointerException("$channel must not be null")

}
