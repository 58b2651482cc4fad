/*
 * Array helpers for trie node buffers, where key/value pairs sit in adjacent slots ahead of the
 * child node slots. Each helper allocates a new array and copies around the change, so the
 * receiver is never modified. The internal top-level functions only forward to the extension
 * functions, and indexSegment pulls a 5-bit slice out of an index.
 */
package app.immutable.trie

/**
 * Shifts the slice to the bottom and masks it to 0..31; for index 100 and pathLengthInBits 5, 100
 * shr 5 is 3 and 3 and 31 is 3.
 */
fun indexSegment(index: Int, pathLengthInBits: Int) = (index shr pathLengthInBits) and 0x1f

internal fun insertPair(buffer: Array<Any>, index: Int, key: Any, value: Any): Array<Any> =
    buffer.insertPairAtIndex(index, key, value)

internal fun removePair(buffer: Array<Any>, index: Int): Array<Any> = buffer.removePairAtIndex(index)

internal fun removeSingle(buffer: Array<Any>, index: Int): Array<Any> = buffer.removeAtIndex(index)

internal fun replacePairWithNode(buffer: Array<Any>, index: Int, dataSize: Int, newNode: TrieNode<*, *>): Array<Any> =
    buffer.replacePairWithNodeCopy(index, dataSize, newNode)

internal fun insertPairAtSlot(
    buffer: Array<Any>,
    dataSize: Int,
    indexMask: Int,
    key: Any,
    value: Any
): Array<Any> = buffer.insertPairIntoCopy(dataSize, indexMask, key, value)

/**
 * Result is two slots longer, with the tail shifted right by two; inserting at index 2 into
 * [a,b,c,d] gives [a,b,key,value,c,d].
 */
internal fun Array<Any>.insertPairAtIndex(index: Int, key: Any, value: Any): Array<Any> {
    val result = arrayOfNulls<Any>(size + 2)
    copyInto(result, endIndex = index)
    copyInto(result, index + 2, startIndex = index, endIndex = size)
    result[index] = key
    result[index + 1] = value
    @Suppress("UNCHECKED_CAST")
    return result as Array<Any>
}

/**
 * Drops the two slots at index and index+1 and closes the gap, so index must point at a key.
 */
internal fun Array<Any>.removePairAtIndex(index: Int): Array<Any> {
    val result = arrayOfNulls<Any>(size - 2)
    copyInto(result, endIndex = index)
    copyInto(result, index, index + 2, size)
    @Suppress("UNCHECKED_CAST")
    return result as Array<Any>
}

internal fun Array<Any>.removeAtIndex(index: Int): Array<Any> {
    val result = arrayOfNulls<Any>(size - 1)
    copyInto(result, endIndex = index)
    copyInto(result, index, index + 1, size)
    @Suppress("UNCHECKED_CAST")
    return result as Array<Any>
}

/**
 * Removes the pair at index and puts the node just after the remaining pairs, ahead of existing
 * nodes. For [k0,v0,k1,v1,n0] with index 0 and endIndex 4, the result is [k1,v1,node,n0].
 */
internal fun Array<Any>.replacePairWithNodeCopy(index: Int, endIndex: Int, node: TrieNode<*, *>): Array<Any> {
    val result = arrayOfNulls<Any>(size - 1)
    copyInto(result, endIndex = index)
    copyInto(result, index, index + 2, endIndex)
    result[endIndex - 2] = node
    copyInto(result, endIndex - 1, startIndex = endIndex, endIndex = size)
    @Suppress("UNCHECKED_CAST")
    return result as Array<Any>
}

/**
 * Result is one slot longer. The slot at index is dropped, the slots from indexMask up to index
 * move right by two, and the pair is written at indexMask, so indexMask must not exceed index. For
 * [k0,v0,n0,n1] with index 2 and indexMask 0, the result is [key,value,k0,v0,n1].
 */
internal fun Array<Any>.insertPairIntoCopy(index: Int, indexMask: Int, key: Any, value: Any): Array<Any> {
    val result = this.copyOf(size + 1)
    result.copyInto(result, index + 2, index + 1, size)
    result.copyInto(result, indexMask + 2, indexMask, index)
    result[indexMask] = key
    result[indexMask + 1] = value
    @Suppress("UNCHECKED_CAST")
    return result as Array<Any>
}
