/*
 * State report for route weather, tagged route_wx in the class discriminator, whose state falls
 * back to Unknown when the JSON omits it.
 */
package com.ralnovik.android.common.tectonic.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("route_wx")
class RouteWxState(
    val state: RouteState = RouteState.Unknown
) : StateReport() {

    @Serializable
    enum class RouteState {
        @SerialName("loading")
        Loading,
        @SerialName("loaded")
        Loaded,
        @SerialName("failure")
        Failure,
        @SerialName("no_route")
        NoRoute,
        /**
         * Without a SerialName this constant is written and read under its own name, Unknown.
         */
        Unknown
    }
}
