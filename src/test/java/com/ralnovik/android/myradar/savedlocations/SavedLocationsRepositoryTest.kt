package com.ralnovik.android.myradar.savedlocations

import android.content.Context
import android.location.Location
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import app.tectonic.MapMovedEvent
import com.ralnovik.android.myradar.database.MyRadarDatabase
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.savedlocations.model.SavedLocationsInfo
import com.ralnovik.android.tectonic.PrefKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Saved places: the favourite button stores the map centre in the app's Room database and
 * in the map's favourite-locations setting, and the places are listed again after a restart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SavedLocationsRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val json = Json { ignoreUnknownKeys = true }
    private val prefs = PrefRepository(
        context,
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("saved_locations_test") },
        null
    )
    private val scopes = mutableListOf<CoroutineScope>()
    private val databases = mutableListOf<MyRadarDatabase>()

    /** One app run: its own database connection and repository, as the app builds them. */
    private fun start(): SavedLocationsRepository {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO).also { scopes += it }
        val database = MyRadarDatabase.create(context).also { databases += it }
        return SavedLocationsRepository(scope, prefs, StoredLocationsManager(prefs, database, json), json)
    }

    private fun stop() {
        scopes.forEach { it.cancel() }
        databases.forEach { it.close() }
        scopes.clear()
        databases.clear()
    }

    @After
    fun tearDown() = stop()

    private fun place(lat: Double, lon: Double) = Location("test").apply { latitude = lat; longitude = lon }

    private fun SavedLocationsRepository.awaitInfo(match: (SavedLocationsInfo) -> Boolean) = runBlocking {
        withTimeout(10_000) { selectionStateFlow.first(match) }
    }

    /** The repository reads the stored places in the background when it starts. */
    private fun awaitStartup() = runBlocking { delay(1_000) }

    @Test
    fun favouritesAreSavedAndListedAgainAfterARestart() = runBlocking {
        val first = start()
        awaitStartup()
        first.onMapMoved(MapMovedEvent(place(39.74, -104.99), 0))
        first.onFavoriteStateChanged()
        // The map moves on: no saved place is under its centre any more.
        first.onMapMoved(MapMovedEvent(place(28.54, -81.38), 0))
        first.onHover(emptyList())
        first.onFavoriteStateChanged()
        assertEquals(SavedLocationsInfo(count = 2, selectedIndex = 1, locked = false), first.selectionStateFlow.value)
        stop()

        val second = start()
        val info = second.awaitInfo { it.count > 0 }
        assertEquals(2, info.count)
        assertEquals(listOf(39.74 to -104.99, 28.54 to -81.38), second.locations.map { it.latitude to it.longitude })
        // The map draws the favourites from its own setting, rewritten on every change.
        val mapFavourites = prefs.get(PrefKeys.favoriteLocations, "")
        assertTrue(mapFavourites, mapFavourites.contains("39.74") && mapFavourites.contains("-81.38"))
    }

    @Test
    fun theFavouriteButtonOnASavedPlaceRemovesIt() = runBlocking {
        val repository = start()
        awaitStartup()
        repository.onMapMoved(MapMovedEvent(place(51.5, -0.12), 0))
        repository.onFavoriteStateChanged()
        assertEquals(1, repository.selectionStateFlow.value.count)

        // Still on the saved place: the button now removes it.
        repository.onFavoriteStateChanged()
        assertEquals(SavedLocationsInfo(count = 0, selectedIndex = -1, locked = false), repository.selectionStateFlow.value)
        assertTrue(repository.locations.isEmpty())
    }
}
