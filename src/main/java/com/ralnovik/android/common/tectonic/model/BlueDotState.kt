package com.ralnovik.android.common.tectonic.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// "tectonic_state_type": "blue_dot",
// "blue_dot_module_following": true
@Serializable
@SerialName("blue_dot")
data class BlueDotState(
    @SerialName("blue_dot_module_following")
    val following: Boolean = false,
) : StateReport()
