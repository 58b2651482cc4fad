package com.selrator.appex.core.api.fuelefficiency

import kotlinx.serialization.Serializable

/**
 * A fuel-efficiency score, 0 (most fuel wasted) to 100 (ideal driving).
 */
@Serializable
data class FuelScore(val value: Int)
