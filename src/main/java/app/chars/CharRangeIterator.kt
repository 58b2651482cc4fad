package app.chars

import java.util.NoSuchElementException

class CharRangeIterator(
    start: Char,
    private val end: Char,
    private val step: Int
) : CharIterator() {
    /**
     * The range is empty when start is already past end in the step direction.
     */
    private var more = if (step > 0) start <= end else start >= end
    private var next = if (more) start.code else end.code

    override fun hasNext(): Boolean = more

    override fun nextChar(): Char {
        val value = next
        // The last char in the range is returned once, then more turns false and any further call throws.
        if (!more) throw NoSuchElementException()
        if (value == end.code || (if (step > 0) value + step > end.code else value + step < end.code)) {
            more = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
