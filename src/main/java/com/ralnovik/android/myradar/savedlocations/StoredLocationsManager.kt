package com.ralnovik.android.myradar.savedlocations

import com.ralnovik.android.myradar.database.MyRadarDatabase
import com.ralnovik.android.myradar.database.model.MyRadarLocation
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.savedlocations.model.TectonicLocation
import com.ralnovik.android.tectonic.PrefKeys
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * Manage saved locations, including migrating from Shared Preferences to Room db and back again.
 */
class StoredLocationsManager(
    val prefRepository: PrefRepository,
    myRadarDatabase: MyRadarDatabase,
    val json: Json,
) {

    private val locationDao = myRadarDatabase.locationDao()

    /**
     * Migrates favorite locations from preferences into the Room db and removes all locations
     * that are not favorites. If any were removed, the remaining favorites are written back to
     * the Tectonic preference.
     */
    suspend fun adjustDb() {

        // Migration runs first so that migrated favorites survive the filter below and appear in
        // the rewritten preference.
        migrateFavoriteLocationsToDb()

        val nonFavoriteLocations: List<MyRadarLocation> = locationDao.getAll().filterNot { it.isFavorite }
        if (nonFavoriteLocations.isEmpty()) return

        locationDao.deleteAll(nonFavoriteLocations)

        // The preference is rewritten only when rows were deleted; otherwise it is left as it was.
        updateTectonicPreference()
    }

    /**
     * All favorite locations stored in the database.
     */
    suspend fun allStoredMyRadarLocations(): List<MyRadarLocation> {
        return locationDao.getAll().filter { it.isFavorite }
    }

    private suspend fun migrateFavoriteLocationsToDb() {

        // old preference keys of the form storedLocations[...]
        val storedLocationKeys = prefRepository.getAll().keys
                .filter { it.startsWith("storedLocations[") }

        if (prefRepository.contains("LOCK_LOCATIONS_KEY")) {
            prefRepository.getStringOrNull("LOCK_LOCATIONS_KEY")?.let { lockLocationsJson ->
                Timber.d("migrateFavoriteLocationsToDb: %s -> %s", "LOCK_LOCATIONS_KEY", lockLocationsJson)
                // A malformed JSON string makes this throw, which skips the key cleanup below, so
                // the same keys are read again on the next call.
                val lockLocations = json.decodeFromString(ListSerializer(MyRadarLocation.serializer()), lockLocationsJson)
                        .filter { it.isFavorite }
                locationDao.insertAll(lockLocations)
            }
        }

        // favorite locations are only migrated when old stored location keys exist
        if (storedLocationKeys.isNotEmpty()) {
            prefRepository.getOrNull(PrefKeys.favoriteLocations)?.let { favoritePrefs ->
                Timber.d("migrateFavoriteLocationsToDb: favoriteLocationsFromPreferences -> %s", favoritePrefs)
                // Every migrated row is marked favorite, so the later non-favorite cleanup never
                // removes it.
                val favoriteLocationsFromPreferences = json.decodeFromString(ListSerializer(TectonicLocation.serializer()), favoritePrefs).map {
                    MyRadarLocation(it.lat.toDouble(), it.lon.toDouble(), true)
                }

                if (favoriteLocationsFromPreferences.isNotEmpty()) {
                    locationDao.insertAll(favoriteLocationsFromPreferences)
                }
            }
        }

        // cleanup old saved locations
        for (key in storedLocationKeys) {
            // Keys are removed only after their locations are inserted, so a failed insert leaves
            // them in place.
            prefRepository.remove(key)
        }

        // cleanup old lock locations key
        prefRepository.remove("LOCK_LOCATIONS_KEY")
    }

    suspend fun removeMyRadarLocation(myRadarLocation: MyRadarLocation) {
        Timber.d("removeMyRadarLocation")
        locationDao.delete(myRadarLocation)
        updateTectonicPreference()
    }

    /**
     * Each change rewrites the whole preference from the database, keeping the two in step.
     */
    suspend fun storeMyRadarLocation(myRadarLocation: MyRadarLocation) {
        Timber.d("storeMyRadarLocation")
        locationDao.insert(myRadarLocation)
        updateTectonicPreference()
    }

    /**
     * Writes the favorite locations to the Tectonic favorite locations preference as JSON.
     */
    private suspend fun updateTectonicPreference() {
        Timber.d("updateTectonicPreference")
        // Narrowing to Float keeps about seven significant digits, so 40.123456789 is written as
        // roughly 40.12346.
        val saved = allStoredMyRadarLocations().map {
            TectonicLocation(it.latitude.toFloat(), it.longitude.toFloat())
        }
        val newPrefString = json.encodeToString(ListSerializer(TectonicLocation.serializer()), saved)
        Timber.d("updateTectonicPreference -> new preference: %s", newPrefString)
        prefRepository.put(PrefKeys.favoriteLocations, newPrefString)
    }
}
