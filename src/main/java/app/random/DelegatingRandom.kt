/*
 * Adapts a java.util.Random to Kotlin's Random API by forwarding each call to delegate. Delegate
 * is read anew every time, so a subclass may return a different generator on each call.
 */
package app.random

import kotlin.random.Random

abstract class DelegatingRandom : Random() {
    abstract val delegate: java.util.Random

    override fun nextBits(bitCount: Int): Int =
        delegate.nextInt().takeUpperBits(bitCount)

    override fun nextBoolean(): Boolean = delegate.nextBoolean()

    /**
     * Fills the caller's array in place and returns that same array.
     */
    override fun nextBytes(array: ByteArray): ByteArray = array.apply {
        delegate.nextBytes(array)
    }

    override fun nextDouble(): Double = delegate.nextDouble()

    override fun nextFloat(): Float = delegate.nextFloat()

    override fun nextInt(): Int = delegate.nextInt()

    override fun nextInt(until: Int): Int = delegate.nextInt(until)

    override fun nextLong(): Long = delegate.nextLong()
}
