/*
 * Holds a list of version numbers and tests them against LANGUAGE_VERSION (1, 0, 7) through the
 * inherited isCompatible.
 */
package metadata.version

import java.io.DataInputStream
import java.io.InputStream
import metadata.base.BaseBinaryVersion

class BinaryVersion(vararg numbers: Int) : BaseBinaryVersion(*numbers) {
    override fun isCompatibleWithLanguage(): Boolean = isCompatible(LANGUAGE_VERSION)

    companion object {
        /**
         * Reads a count followed by that many version numbers.
         */
        fun read(stream: InputStream): BinaryVersion =
                BinaryVersion(*DataInputStream(stream).run { (1..readInt()).map { readInt() }.toIntArray() })

        // Holds the same numbers that read returns for a count of zero, because 1..0 is an empty
        // range.
        val EMPTY: BinaryVersion = BinaryVersion()

        val LANGUAGE_VERSION = BinaryVersion(1, 0, 7)
    }
}
