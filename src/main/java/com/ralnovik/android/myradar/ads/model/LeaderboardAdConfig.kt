/*
 * Describes the leaderboard ad slot as an AdConfig subtype that kotlinx.serialization builds from
 * snake_case JSON keys.
 */
package com.ralnovik.android.myradar.ads.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When a key is absent from the JSON, its constructor default is used.
 */
@Serializable
data class LeaderboardAdConfig(
    @SerialName("ad_unit_id") override val adUnitId: String = "/000000000/Example-Android-Tablet-Leaderboard",
    @SerialName("dtb_uuid") override val dtbUuid: String = ""
) : AdConfig()
