/*
 * Maps a rounded temperature value to an Android color int through a fixed table of hex strings,
 * and fills null gaps in a per-hour list of color ints. getTemperatureColor rounds the receiver's
 * convertedValue and looks the whole number up in colorsByTemperature. Values beyond
 * minTemperature or maxTemperature are clamped to the end entries before the string is parsed.
 * withGapsFromNearestHour replaces each null with the first non-null value at or after it, falling
 * back to the last non-null value before it, so [null, 5, null, null, 9, null] becomes [5, 5, 9,
 * 9, 9, 9], even though index 2 is closer to the 5. A list of only nulls yields an empty array,
 * because mapIndexedNotNull drops every null result.
 */
package com.ralnovik.android.myradar.forecast.ui

import android.graphics.Color

import com.ralnovik.android.myradar.forecast.model.units.Pressure

import kotlin.math.roundToInt

/**
 * One entry for every whole number from -60 to 140, with no gaps, so any rounded value in that
 * range is found directly. Runs of equal strings cover -60 through 0, 29 through 32 and 130
 * through 140. Every string must be in a form Color.parseColor accepts, or getTemperatureColor
 * throws.
 */
val colorsByTemperature = mapOf(
        -60 to "#00ffff",
        -59 to "#00ffff",
        -58 to "#00ffff",
        -57 to "#00ffff",
        -56 to "#00ffff",
        -55 to "#00ffff",
        -54 to "#00ffff",
        -53 to "#00ffff",
        -52 to "#00ffff",
        -51 to "#00ffff",
        -50 to "#00ffff",
        -49 to "#00ffff",
        -48 to "#00ffff",
        -47 to "#00ffff",
        -46 to "#00ffff",
        -45 to "#00ffff",
        -44 to "#00ffff",
        -43 to "#00ffff",
        -42 to "#00ffff",
        -41 to "#00ffff",
        -40 to "#00ffff",
        -39 to "#00ffff",
        -38 to "#00ffff",
        -37 to "#00ffff",
        -36 to "#00ffff",
        -35 to "#00ffff",
        -34 to "#00ffff",
        -33 to "#00ffff",
        -32 to "#00ffff",
        -31 to "#00ffff",
        -30 to "#00ffff",
        -29 to "#00ffff",
        -28 to "#00ffff",
        -27 to "#00ffff",
        -26 to "#00ffff",
        -25 to "#00ffff",
        -24 to "#00ffff",
        -23 to "#00ffff",
        -22 to "#00ffff",
        -21 to "#00ffff",
        -20 to "#00ffff",
        -19 to "#00ffff",
        -18 to "#00ffff",
        -17 to "#00ffff",
        -16 to "#00ffff",
        -15 to "#00ffff",
        -14 to "#00ffff",
        -13 to "#00ffff",
        -12 to "#00ffff",
        -11 to "#00ffff",
        -10 to "#00ffff",
        -9 to "#00ffff",
        -8 to "#00ffff",
        -7 to "#00ffff",
        -6 to "#00ffff",
        -5 to "#00ffff",
        -4 to "#00ffff",
        -3 to "#00ffff",
        -2 to "#00ffff",
        -1 to "#00ffff",
        0 to "#00ffff",
        1 to "#08f7ff",
        2 to "#10efff",
        3 to "#18e7ff",
        4 to "#20dfff",
        5 to "#28d7ff",
        6 to "#30cfff",
        7 to "#38c7ff",
        8 to "#40bfff",
        9 to "#48b7ff",
        10 to "#50afff",
        11 to "#58a7ff",
        12 to "#609fff",
        13 to "#6897ff",
        14 to "#708fff",
        15 to "#7887ff",
        16 to "#807fff",
        17 to "#8877ff",
        18 to "#906fff",
        19 to "#9867ff",
        20 to "#a05fff",
        21 to "#a857ff",
        22 to "#b04fff",
        23 to "#b847ff",
        24 to "#c03fff",
        25 to "#c837ff",
        26 to "#d02fff",
        27 to "#d827ff",
        28 to "#e01fff",
        29 to "#e619ff",
        30 to "#e619ff",
        31 to "#e619ff",
        32 to "#e619ff",
        33 to "#6000ff",
        34 to "#5000ff",
        35 to "#3a00ff",
        36 to "#2a00ff",
        37 to "#1900ff",
        38 to "#0900ff",
        39 to "#0007ff",
        40 to "#0000f1",
        41 to "#0000ff",
        42 to "#000cff",
        43 to "#0020ff",
        44 to "#0038ff",
        45 to "#004cff",
        46 to "#0060ff",
        47 to "#0074ff",
        48 to "#0088ff",
        49 to "#009cff",
        50 to "#00b0ff",
        51 to "#00c4ff",
        52 to "#00dcfe",
        53 to "#09f0ee",
        54 to "#19ffde",
        55 to "#29ffce",
        56 to "#39ffbe",
        57 to "#49ffad",
        58 to "#5aff9d",
        59 to "#6aff8d",
        60 to "#7dff7a",
        61 to "#83ff73",
        62 to "#8dff6a",
        63 to "#94ff63",
        64 to "#9dff5a",
        65 to "#a4ff53",
        66 to "#adff49",
        67 to "#b4ff43",
        68 to "#beff39",
        69 to "#c7ff30",
        70 to "#ceff29",
        71 to "#d7ff1f",
        72 to "#deff19",
        73 to "#e7ff0f",
        74 to "#eeff09",
        75 to "#f8f500",
        76 to "#feed00",
        77 to "#ffe200",
        78 to "#ffd700",
        79 to "#ffd000",
        80 to "#ffc400",
        81 to "#ffb900",
        82 to "#ffab00",
        83 to "#ff9f00",
        84 to "#ff9100",
        85 to "#ff8200",
        86 to "#ff7700",
        87 to "#ff6800",
        88 to "#ff5d00",
        89 to "#ff4e00",
        90 to "#ff3f00",
        91 to "#ff3400",
        92 to "#ff2500",
        93 to "#ff1a00",
        94 to "#f60b00",
        95 to "#e80000",
        96 to "#d60000",
        97 to "#c40000",
        98 to "#b60000",
        99 to "#a40000",
        100 to "#ce1256",
        101 to "#d31760",
        102 to "#d81b6a",
        103 to "#dd2075",
        104 to "#e2247f",
        105 to "#e72a8a",
        106 to "#e53592",
        107 to "#e44099",
        108 to "#e24da1",
        109 to "#e159a8",
        110 to "#df66b0",
        111 to "#db6fb5",
        112 to "#d677b9",
        113 to "#d282be",
        114 to "#cd8bc2",
        115 to "#c995c7",
        116 to "#cb9ccb",
        117 to "#cda3cf",
        118 to "#d0abd3",
        119 to "#d2b2d6",
        120 to "#d4bada",
        121 to "#d8c1de",
        122 to "#dcc9e2",
        123 to "#e0d2e7",
        124 to "#e3d9eb",
        125 to "#e7e2ef",
        126 to "#eae5f1",
        127 to "#ede9f3",
        128 to "#f1edf5",
        129 to "#f4f0f7",
        130 to "#f7f4f9",
        131 to "#f7f4f9",
        132 to "#f7f4f9",
        133 to "#f7f4f9",
        134 to "#f7f4f9",
        135 to "#f7f4f9",
        136 to "#f7f4f9",
        137 to "#f7f4f9",
        138 to "#f7f4f9",
        139 to "#f7f4f9",
        140 to "#f7f4f9"
)
/**
 * Derived from the keys rather than fixed, so extending the table moves the lower clamping bound.
 * The map shown is not empty, so the elvis fallback is not taken and the value comes out as -60.
 */
val minTemperature = colorsByTemperature.keys.minOrNull() ?: -60
/**
 * Same derivation for the upper bound, which comes out as 140 from the table's last key.
 */
val maxTemperature = colorsByTemperature.keys.maxOrNull() ?: 140

/**
 * The lookup uses convertedValue as it stands, so table keys are matched against whatever unit
 * that property reports. The result is a packed color int rather than a string.
 */
fun Pressure.getTemperatureColor(): Int {
    // roundToInt rounds halves toward positive infinity, so 72.5 becomes 73 and -0.5 becomes 0. A
    // NaN value makes it throw IllegalArgumentException.
    val temperature = convertedValue.roundToInt()
    // Values outside the table take the color of the nearest end
    val colorString = colorsByTemperature[temperature] ?: when {
        // Example: -72.8 rounds to -73, which misses the table and is below -60, so it takes the
        // -60 entry. The literal is used only if that key is absent.
        temperature < minTemperature -> colorsByTemperature.getOrElse(minTemperature) { "#00ffff" }
        // Example: 151.3 rounds to 151, which is above 140, so it takes the 140 entry.
        temperature > maxTemperature -> colorsByTemperature.getOrElse(maxTemperature) { "#f7f4f9" }
        else -> "#ffffff"
    }

    // A "#rrggbb" string parses to an opaque ARGB int. A string parseColor cannot read makes it
    // throw IllegalArgumentException.
    return Color.parseColor(colorString)
}

/**
 * One color per hour. An hour without a temperature (null) takes the nearest available hour's
 * color, the next one first, so each index keeps matching its hour.
 */
fun List<Int?>.withGapsFromNearestHour(): IntArray = mapIndexedNotNull { i, color ->
    color ?: drop(i).firstOrNull { it != null } ?: take(i).lastOrNull { it != null }
}.toIntArray()
