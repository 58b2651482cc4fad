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
        // end is returned once, then more turns false and any further call throws.
        if (value == end.code) {
            if (!more) throw NoSuchElementException()
            more = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
