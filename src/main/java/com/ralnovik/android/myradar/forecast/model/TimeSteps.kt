package com.ralnovik.android.myradar.forecast.model

/**
 * True when no step of the nowcast carries precipitation (an empty list has none).
 */
fun List<TimeStep>.hasNoPrecipitation(): Boolean =
    all { it.type == "none" || it.intensity <= 0 }

/**
 * The kind of precipitation the steps carry: its type when they all carry one kind, "mixed" when
 * they carry several, "none" when they carry none.
 */
val List<TimeStep>.precipType: String
    get() {
        val types = filter { it.type != "none" && it.intensity > 0 }.map { it.type }.distinct()
        return when (types.size) {
            0 -> "none"
            1 -> types.first()
            else -> "mixed"
        }
    }
