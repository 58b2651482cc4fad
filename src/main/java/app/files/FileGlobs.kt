/*
 * Lists a directory's entries that match a glob, closing the directory stream afterwards.
 */
package app.files

import java.nio.file.Files
import java.nio.file.Path

fun Path.listMatching(glob: String = "*"): List<Path> =
        Files.newDirectoryStream(this, glob).use { it.toList() }
