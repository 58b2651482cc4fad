/*
 * Serves Random calls from whatever ThreadLocalRandomHolder.get returns, looking it up on each
 * call.
 */
package app.random

class ThreadLocalRandomAdapter : DelegatingRandom() {
    private val threadLocalRandom = ThreadLocalRandomHolder()

    override val delegate: java.util.Random
        get() = threadLocalRandom.get()
}
