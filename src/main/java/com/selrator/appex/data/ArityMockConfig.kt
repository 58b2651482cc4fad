package com.selrator.appex.data

import android.content.Context
import com.selrator.appex.core.io.copyInputStreamToFile
import com.selrator.appex.driving.mock.MockConfig
import com.selrator.appex.driving.mock.MockFileProvider
import com.selrator.appex.driving.mock.MockFileProviderAssetImpl
import com.selrator.appex.driving.mock.MockFileProviderResourceImpl
import com.selrator.appex.driving.mock.MockFileProviderStorageImpl
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.util.Locale

/**
 * Holds one optional source per sensor type and copies each into mockDirectory under a fixed file
 * name.
 */
class ArityMockConfig(
    override val mockDirectory: String,
    override val isFastMock: Boolean,
    override val cadence: Double,
    override val accelerometerFile: MockFileProvider?,
    override val gravityFile: MockFileProvider?,
    override val locationFile: MockFileProvider?,
    override val motionFile: MockFileProvider?,
    override val transitionFile: MockFileProvider?
) : MockConfig {

    private fun clearDestinationDirectory() {
        // listFiles returns null when the directory is missing or unreadable, and then nothing is
        // deleted. Only direct children are removed; a non-empty subdirectory stays because its
        // delete fails and the result is ignored.
        File(mockDirectory).listFiles()?.forEach {
            it.delete()
        }
    }

    private fun saveFile(fileProviderToSave: MockFileProvider?, saveFileName: String) {
        // A null provider or null stream writes nothing. use closes the stream after the copy,
        // even if the copy throws.
        fileProviderToSave?.convertToStream()?.use {
            File(mockDirectory, saveFileName).copyInputStreamToFile(it)
        }
    }

    override fun toString(): String {
        return """Mock Config: 
Directory: $mockDirectory
Fast Mock?: $isFastMock
Cadence: $cadence
Accelerometer File: $accelerometerFile
Gravity File: $gravityFile
Location File: $locationFile
Motion File: $motionFile""".trimIndent()
    }

    override fun writeFilesToMockDirectory() {
        // The directory is created before clearing so listFiles sees it, and cleared before
        // writing so files from an earlier run cannot remain. A type with no provider therefore
        // ends up with no file at all.
        File(mockDirectory).mkdirs()
        clearDestinationDirectory()
        saveFile(accelerometerFile, ACCELEROMETER_FILE_NAME)
        saveFile(gravityFile, GRAVITY_FILE_NAME)
        saveFile(locationFile, LOCATION_FILE_NAME)
        saveFile(motionFile, MOTION_FILE_NAME)
        saveFile(transitionFile, TRANSITION_FILE_NAME)

    }

    class Builder(
        private val context: Context
    ) {
        private val separator = File.separator

        /**
         * Mock files are written to a folder under the app's files directory.
         */
        private val mockDirectory: String = context.filesDir.absolutePath.plus(separator).plus(MOCK_FOLDER).plus(separator)

        private var isFastMock = false
        /**
         * Unless set, a config plays at normal speed with a cadence of 0.1.
         */
        private var cadence = DEFAULT_CADENCE

        /**
         * Each slot holds one provider. A later add call for the same type replaces the earlier
         * one, whatever its source.
         */
        private var accelerometerFile: MockFileProvider? = null

        private var gravityFile: MockFileProvider? = null

        private var locationFile: MockFileProvider? = null

        private var motionFile: MockFileProvider? = null

        private var transitionFile: MockFileProvider? = null

        fun setFastMock(
            isFastMock: Boolean = true
        ) = apply {
            this.isFastMock = isFastMock
        }

        fun setCadence(cadence: Double) = apply {
            this.cadence = cadence
        }

        fun addAccelerometerFile(fileLocation: String) = apply {
            this.accelerometerFile = MockFileProviderStorageImpl(fileLocation)
        }

        /**
         * Caller provides filename.
         * File name should be within the asset folder of app
         */
        fun addAccelerometerFileFromAssets(assetName: String) = apply {
            this.accelerometerFile = MockFileProviderAssetImpl(context, assetName)
        }

        /**
         * Caller provides the raw resource id.
         * File should be within the resource res folder of app
         */
        fun addAccelerometerFileFromResources(rawResId: Int) = apply {
            this.accelerometerFile = MockFileProviderResourceImpl(context, rawResId)
        }

        private fun customContentProvider(content: String): MockFileProvider {
            return object : MockFileProvider {
                override fun convertToStream(): InputStream {
                    // A new stream is made on every call, so the content can be read more than
                    // once. Kotlin's toByteArray encodes as UTF-8.
                    return ByteArrayInputStream(content.toByteArray())
                }
            }
        }

        fun addAccelerometerFileFromStringContent(fileContent: String) = apply {
            this.accelerometerFile = customContentProvider(fileContent)
        }

        /**
         * Alternative method to add mock files from a directory in assets. Each file is
         * matched by the label in its name.
         * @param assetDirectoryPath must be fully qualified starting from the asset folder
         */
        fun addAssetDirectory(assetDirectoryPath: String) = apply {
            /**
             * Open up file and discern which file is which based on name
             */
            context.assets.list(assetDirectoryPath)?.forEach {
                // Avoids a doubled separator: "trips" and "trips/" both give
                // "trips/a_Location.csv".
                val fullPath = if (assetDirectoryPath.endsWith(separator)) {
                    assetDirectoryPath.plus(it)
                } else {
                    assetDirectoryPath.plus(separator).plus(
                        it
                    )
                }

                // Matching is a case-insensitive "contains" anywhere in the name, and the first
                // label that matches wins, so a name holding both the accelerometer and gravity
                // labels fills only the accelerometer slot. Names with no label are skipped. If
                // several files carry the same label, the last one listed is kept.
                if (it.lowercase(
                        Locale.ROOT
                    ).contains(ACCELEROMETER_SUFFIX.lowercase(Locale.ROOT))
                ) {
                    addAccelerometerFileFromAssets(fullPath)
                } else if (it.lowercase(Locale.ROOT).contains(GRAVITY_SUFFIX.lowercase(Locale.ROOT))) {
                    addGravityFileFromAssets(fullPath)
                } else if (it.lowercase(Locale.ROOT).contains(LOCATION_SUFFIX.lowercase(Locale.ROOT))) {
                    addLocationFileFromAssets(fullPath)
                } else if (it.lowercase(Locale.ROOT).contains(MOTION_SUFFIX.lowercase(Locale.ROOT))) {
                    addMotionFileFromAssets(fullPath)
                } else if (it.lowercase(Locale.ROOT).contains(TRANSITION_SUFFIX.lowercase(Locale.ROOT))) {
                    addTransitionFileFromAssets(fullPath)
                }
            }

        }

        /**
         * Alternative method to add mock files from a directory. Each file is
         * matched by the label in its name.
         */
        fun addDirectory(directoryPath: String) = apply {
            /**
             * Open up file and discern which file is which based on name
             */
            File(directoryPath).listFiles()?.forEach {
                // listFiles returns null when the path is not a readable directory, so nothing is
                // added. Subdirectories are listed too and are matched by name like files.
                when {
                    it.name.lowercase(Locale.ROOT).contains(ACCELEROMETER_SUFFIX.lowercase(Locale.ROOT)) -> addAccelerometerFile(
                        it.absolutePath
                    )
                    it.name.lowercase(Locale.ROOT).contains(GRAVITY_SUFFIX.lowercase(Locale.ROOT)) -> addGravityFile(
                        it.absolutePath
                    )
                    it.name.lowercase(Locale.ROOT).contains(LOCATION_SUFFIX.lowercase(Locale.ROOT)) -> addLocationFile(
                        it.absolutePath
                    )
                    it.name.lowercase(Locale.ROOT).contains(MOTION_SUFFIX.lowercase(Locale.ROOT)) -> addMotionFile(
                        it.absolutePath
                    )
                    it.name.lowercase(Locale.ROOT).contains(TRANSITION_SUFFIX.lowercase(Locale.ROOT)) -> addTransitionFile(
                        it.absolutePath
                    )
                    else -> {
                        // NOOP
                    }
                }
            }
        }

        fun addGravityFile(fileLocation: String) = apply {
            this.gravityFile = MockFileProviderStorageImpl(fileLocation)
        }

        /**
         * Caller provides filename.
         * File name should be within the asset folder of app
         */
        fun addGravityFileFromAssets(assetName: String) = apply {
            this.gravityFile = MockFileProviderAssetImpl(context, assetName)
        }

        /**
         * Caller provides the raw resource id.
         * File should be within the resource res folder of app
         */
        fun addGravityFileFromResources(rawResId: Int) = apply {
            this.gravityFile = MockFileProviderResourceImpl(context, rawResId)
        }

        fun addGravityFileFromStringContent(fileContent: String) = apply {
            this.gravityFile = customContentProvider(fileContent)
        }

        fun addLocationFile(fileLocation: String) = apply {
            this.locationFile = MockFileProviderStorageImpl(fileLocation)
        }

        /**
         * Caller provides filename.
         * File name should be within the asset folder of app
         */
        fun addLocationFileFromAssets(assetName: String) = apply {
            this.locationFile = MockFileProviderAssetImpl(context, assetName)
        }

        /**
         * Caller provides the raw resource id.
         * File should be within the resource res folder of app
         */
        fun addLocationFileFromResources(rawResId: Int) = apply {
            this.locationFile = MockFileProviderResourceImpl(context, rawResId)
        }

        fun addLocationFileFromStringContent(fileContent: String) = apply {
            this.locationFile = customContentProvider(fileContent)
        }

        fun addMotionFile(fileLocation: String) = apply {
            this.motionFile = MockFileProviderStorageImpl(fileLocation)
        }

        /**
         * Caller provides filename.
         * File name should be within the asset folder of app
         */
        fun addMotionFileFromAssets(assetName: String) = apply {
            this.motionFile = MockFileProviderAssetImpl(context, assetName)
        }

        /**
         * Caller provides the raw resource id.
         * File should be within the resource res folder of app
         */
        fun addMotionFileFromResources(rawResId: Int) = apply {
            this.motionFile = MockFileProviderResourceImpl(context, rawResId)
        }

        fun addMotionFileFromStringContent(fileContent: String) = apply {
            this.motionFile = customContentProvider(fileContent)
        }

        fun addTransitionFile(fileTransition: String) = apply {
            this.transitionFile = MockFileProviderStorageImpl(fileTransition)
        }

        /**
         * Caller provides filename.
         * File name should be within the asset folder of app
         */
        fun addTransitionFileFromAssets(assetName: String) = apply {
            this.transitionFile = MockFileProviderAssetImpl(context, assetName)
        }

        /**
         * Caller provides the raw resource id.
         * File should be within the resource res folder of app
         */
        fun addTransitionFileFromResources(rawResId: Int) = apply {
            this.transitionFile = MockFileProviderResourceImpl(context, rawResId)
        }

        fun addTransitionFileFromStringContent(fileContent: String) = apply {
            this.transitionFile = customContentProvider(fileContent)
        }

        /**
         * Unset slots are passed as null and are skipped when files are written. The builder can
         * keep being changed after build without affecting a config already built.
         */
        fun build() = ArityMockConfig(mockDirectory, isFastMock, cadence, accelerometerFile, gravityFile, locationFile, motionFile, transitionFile)

        private companion object {
            const val MOCK_FOLDER = "mock_trip"
            const val DEFAULT_CADENCE = 0.1
        }
    }

    /**
     * Saved names are fixed and do not depend on the source name; for example,
     * "tripA_location.csv" is saved as "_Location.csv".
     */
    private companion object {

        /**
         * Full file names
         */
        const val ACCELEROMETER_FILE_NAME = "_Accelerometer.csv"
        const val GRAVITY_FILE_NAME = "_Gravity.txt"
        const val LOCATION_FILE_NAME = "_Location.csv"
        const val MOTION_FILE_NAME = "_Motion.txt"
        const val TRANSITION_FILE_NAME = "_Transition.txt"

        /**
         * Casing does not matter
         */
        private const val ACCELEROMETER_SUFFIX = "_Accelerometer"
        private const val GRAVITY_SUFFIX = "_Gravity"
        private const val LOCATION_SUFFIX = "_Location"
        private const val MOTION_SUFFIX = "_Motion"
        private const val TRANSITION_SUFFIX = "_Transition"
    }

}
