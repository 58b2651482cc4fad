package prefs

import com.ralnovik.android.common.auto.model.AutoMapType
import com.ralnovik.android.myradar.prefs.PrefRepository

/**
 * Sets the car app's default preferences only if they are not currently present.
 */
class AutoPrefConfig : PrefRepository.PrefMigrationListener {
    override fun onMigrationStart(prefRepository: PrefRepository) {
        if (prefRepository.getInt(AutoPrefKeys.autoMapTypeKey, -1) == -1) {
            prefRepository.putInt(AutoPrefKeys.autoMapTypeKey, AutoMapType.DARK.prefValue)
        }
    }

    override fun onMigrationComplete(prefRepository: PrefRepository) = Unit
}
