/*
 * Cursor over one trie node buffer. Slots below bufferSize hold key/value pairs, which skipEntry
 * steps through two at a time, and the later slots hold child nodes, which advance steps through
 * one at a time. setState or resetTo must load a buffer first, and hasNext only reports whether a
 * pair remains.
 */
package app.immutable.trie

import app.check.Preconditions

internal abstract class TrieNodeBaseIterator : Iterator<Any> {
    var buffer = TrieNode.EMPTY.buffer()
    /**
     * With bufferSize 0, a fresh iterator reports no elements until setState is called.
     */
    var bufferSize = 0
    var currentIndex = 0

    internal fun currentElement(): Any {
        Preconditions.check(hasElementInBuffer())
        return buffer[currentIndex]
    }

    internal fun currentNode(): TrieNode<*, *> {
        Preconditions.check(hasNodeInBuffer())
        return buffer[currentIndex] as TrieNode<*, *>
    }

    internal fun hasElementInBuffer() = currentIndex < bufferSize

    // node slots follow the key/value slots in the buffer
    internal fun hasNodeInBuffer(): Boolean {
        // Valid only once the cursor has passed every pair; calling it while still on a pair fails
        // the check.
        Preconditions.check(currentIndex >= bufferSize)
        return currentIndex < buffer.size
    }

    // an entry takes two slots: key and value
    internal fun skipEntry() {
        Preconditions.check(hasElementInBuffer())
        currentIndex += 2
    }

    override fun hasNext() = hasElementInBuffer()

    internal fun advance() {
        Preconditions.check(hasNodeInBuffer())
        currentIndex++
    }

    /**
     * Treats dataSize as the end of the pair region and starts at the first slot.
     */
    internal fun resetTo(buffer: Array<Any>, dataSize: Int) = setState(buffer, dataSize, 0)

    internal fun setState(buffer: Array<Any>, bufferSize: Int, initialIndex: Int) {
        this.buffer = buffer
        this.bufferSize = bufferSize
        this.currentIndex = initialIndex
    }
}
