/*
 * Reads a version header and parses the rest as a package fragment only when that version is
 * compatible. The stream is then closed, and the fragment (null if incompatible) is returned with
 * the version.
 */
package metadata.version

import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.protobuf.f_2

fun InputStream.readPackageFragment(): Pair<ProtoBuf.PackageFragment?, BinaryVersion> =
        use { inputStream ->
            val version = BinaryVersion.read(inputStream)
            val fragment = if (version.isCompatibleWithLanguage()) {
                ProtoBuf.PackageFragment.parseFrom(inputStream, f_2.d().apply {
                    registerAllMetadataExtensions(this)
                })
            } else null

            fragment to version
        }
