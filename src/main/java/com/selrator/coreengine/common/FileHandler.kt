package com.selrator.coreEngine.common

import java.io.File

/**
 * Writes text files for the engine, creating the folders on the way.
 */
class FileHandler private constructor(private val file: File) {

    fun write(text: String, append: Boolean) {
        file.parentFile?.mkdirs()
        if (append) file.appendText(text) else file.writeText(text)
    }

    companion object {
        @JvmStatic
        fun forPath(path: String) = FileHandler(File(path))
    }
}
