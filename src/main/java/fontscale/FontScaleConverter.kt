package fontscale

import java.util.Arrays
import kotlin.math.abs
import kotlin.math.sign

/**
 * ScaleConverter with values specified by a pair of lookup tables
 *
 * @param fromSpValues [FloatArray] containing ascending set of SP values
 * @param toDpValues [FloatArray] containing corresponding DP values converted from SP values
 */
class FontScaleConverter(
    val fromSpValues: FloatArray,
    val toDpValues: FloatArray
) : ScaleConverter {

    /**
     * Both arrays must be ascending, because each side is binary-searched: spToDp searches
     * fromSpValues and dpToSp searches toDpValues.
     */
    init {
        require(fromSpValues.size == toDpValues.size && fromSpValues.size != 0) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun spToDp(sp: Float) = interpolate(sp, fromSpValues, toDpValues)

    override fun dpToSp(dp: Float) = interpolate(dp, toDpValues, fromSpValues)

    companion object {
        private fun interpolate(position: Float, fromValues: FloatArray, toValues: FloatArray): Float {
            // (we interpolate values > 0)
            val absPosition = abs(position)
            val signum = sign(position)
            // A miss returns -(insertionPoint) - 1, so index -3 gives highIndex 2 and lowIndex 1.
            val index = Arrays.binarySearch(fromValues, absPosition)
            val result = if (index >= 0) {
                // Found value in the lookup table
                toValues[index]
            } else {
                // Didn't find an exact match in the table
                val highIndex = -(index + 1)
                val lowIndex = highIndex - 1
                // Only true when the insertion point is past the last entry.
                if (lowIndex >= fromValues.size - 1) {
                    // Past the outside of the table, estimate from the last position
                    val fromLast = fromValues[fromValues.size - 1]
                    val toLast = toValues[fromValues.size - 1]
                    // We have to special case that the last value is zero,
                    // otherwise the ratio explodes toward infinity.
                    if (fromLast == 0f) {
                        return 0f
                    }
                    // Linear extrapolation from the last pair, e.g. last 100 -> 200 maps 150 to
                    // 300. The signed position keeps the sign, so signum is not applied here.
                    return position * (toLast / fromLast)
                }
                val fromLow: Float
                val fromHigh: Float
                val toLow: Float
                val toHigh: Float
                // Below the first entry, interpolates between the origin and the first pair, e.g.
                // first 10 -> 20 maps 5 to 10.
                if (lowIndex == -1) {
                    // Below the lowest position in the table, interpolate from zero
                    fromLow = 0f
                    fromHigh = fromValues[0]
                    toLow = 0f
                    toHigh = toValues[0]
                } else {
                    fromLow = fromValues[lowIndex]
                    fromHigh = fromValues[highIndex]
                    toLow = toValues[lowIndex]
                    toHigh = toValues[highIndex]
                }
                MathUtils.mapRange(toLow, toHigh, fromLow, fromHigh, absPosition)
            }
            // Restores the sign removed before the lookup, so -5 maps to the negative of 5's
            // result.
            return signum * result
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FontScaleConverter) {
            return false
        }
        return fromSpValues.contentEquals(other.fromSpValues) &&
            toDpValues.contentEquals(other.toDpValues)
    }

    /**
     * Content-based, matching equals, so equal tables hash equally.
     */
    override fun hashCode() = 31 * fromSpValues.contentHashCode() +
        toDpValues.contentHashCode()

    override fun toString() =
        "FontScaleConverter{" +
            "fromSpValues=${fromSpValues.contentToString()}, " +
            "toDpValues=${toDpValues.contentToString()}" +
            "}"
}
