/*
 * Holds a mutable running total; increment adds any signed amount to it.
 */
package app.check

data class DeltaCounter(
    var count: Int = 0
) {
    fun increment(by: Int) {
        count += by
    }
}
