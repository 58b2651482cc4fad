/*
 * Splits a slash-separated transformation into algorithm, block mode and padding; toString joins
 * them back with slashes.
 */
package com.selrator.appex.registration.encryption.data

internal class AlgorithmMetaInfo(parameters: String) {
    val algorithm: String
    val blockMode: String
    val padding: String

    init {
        parameters.split("/").also {
            // Any other part count throws IllegalArgumentException. For example, "AES/CBC" has two
            // parts.
            require(it.size == 3) {
                "Transformation must be of format '{ALGORITHM}/{BLOCK_MODE}/{PADDING}'"
            }
            algorithm = it[0]
            blockMode = it[1]
            padding = it[2]
        }
    }

    override fun toString() = "$algorithm/$blockMode/$padding"
}
