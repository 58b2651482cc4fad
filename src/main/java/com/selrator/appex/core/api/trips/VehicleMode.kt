package com.selrator.appex.core.api.trips

/**
 * The kind of vehicle a trip was made in.
 */
enum class VehicleMode {
    AUTOMOBILE,
    MOTORCYCLE,
    BUS,
    TRAIN,
    BICYCLE,
    BOAT,
    AIRPLANE,
    OTHER,
    NOT_APPLICABLE,
    UNKNOWN;

    companion object {
        /** An absent or unknown name is UNKNOWN. */
        @JvmStatic
        fun from(name: String?): VehicleMode = values().firstOrNull { it.name.equals(name, true) } ?: UNKNOWN
    }
}
