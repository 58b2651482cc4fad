/*
 * Keeps the saved map locations in memory. It tracks which saved location sits under the map
 * center and decides which map positions go out on positionFlow. Map moves, hover results,
 * periodic ticks and lock toggles arrive through the suspend handlers. While locked, the published
 * position is a location stored in preferences as JSON rather than the live map center. The init
 * coroutine loads the stored locations, and the handlers share plain mutable fields with no
 * locking between them.
 */
package com.ralnovik.android.myradar.savedlocations

import android.location.Location
import app.prefs2.MapPrefs
import app.tectonic.MapMovedEvent
import com.ralnovik.android.common.tectonic.model.mapitems.FavoriteLocation
import com.ralnovik.android.myradar.database.model.MyRadarLocation
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.savedlocations.model.TectonicLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.collections.IndexedValue
import com.ralnovik.android.myradar.savedlocations.model.SavedLocationsInfo
import logging.Logger
import kotlinx.serialization.json.Json

class SavedLocationsRepository(
    private val ioScope: CoroutineScope,
    private val prefRepository: PrefRepository,
    private val storedLocationsManager: StoredLocationsManager,
    private val json: Json,
) {
    /**
     * Replaced whole by a fresh read from storedLocationsManager after every store or delete, so
     * indexes in selectedEntry and selectionState always refer to the list read last.
     */
    var locations: List<MyRadarLocation> = ArrayList()
    /**
     * Saved location under the map center paired with its index in locations, or null;
     * onFavoriteStateChanged deletes it when present and creates a new location when null.
     */
    private var selectedEntry: IndexedValue<MyRadarLocation>? = null
    /**
     * Starts true exactly when a last locked location is saved in prefs, so the lock survives
     * restarts.
     */
    private var locked = loadLockState(prefRepository)
    /**
     * Set at the end of onMapMoved, so while a move is being handled it still holds the previous
     * location; null there means this is the first move seen.
     */
    private var mapLocation: Location? = null
    /**
     * Latest map move received, kept even while locked; lock toggling, hovering and
     * replayLastMapMove read it.
     */
    private var mapPosition: MapMovedEvent? = null
    /**
     * Last event actually emitted on positionEvents; onPeriodicUpdate re-emits it.
     */
    private var lastPosition: MapMovedEvent? = null
    /**
     * Set only when stepping through saved locations while locked; the next onHover that finds a
     * match re-emits the map position, then it is cleared.
     */
    private var pendingLocation: Location? = null

    /**
     * replay = 1 lets a new collector receive the latest position at once.
     */
    private val positionEvents = MutableSharedFlow<MapMovedEvent>(replay = 1)
    val positionFlow = positionEvents.asSharedFlow()

    private val hoverState = MutableStateFlow(false)
    val hoverStateFlow = hoverState.asStateFlow()

    private val lockState = MutableStateFlow(locked)
    val lockStateFlow = lockState.asStateFlow()

    /**
     * Placeholder until init has read the locations; selectedIndex -1 means nothing is selected.
     */
    private val selectionState = MutableStateFlow(SavedLocationsInfo(count = 0, selectedIndex = -1, locked = false))
    val selectionStateFlow = selectionState.asStateFlow()

    init {
        ioScope.launch {
            // The database is adjusted before the first read so the list is read after that step.
            storedLocationsManager.adjustDb()
            locations = storedLocationsManager.allStoredMyRadarLocations().toMutableList()
            selectionState.emit(
                SavedLocationsInfo(
                    count = locations.size,
                    selectedIndex = -1,
                    locked = locked,
                ),
            )
            lockState.emit(locked)

            // While locked, a change to any of these unit prefs re-publishes the stored locked
            // position.
            prefRepository.getValueChangeFlowForPrefKeys(
                listOf(
                    MapPrefs.temperatureUnits,
                    MapPrefs.windUnits,
                    MapPrefs.windDirection,
                ),
            ).collect {
                if (locked) {
                    emitLastLockedMapMovedEvent()
                }
            }
        }
    }

    suspend fun onMapMoved(locationEvent: MapMovedEvent) {
        Logger.d("onMapMoved $locationEvent")
        mapPosition = locationEvent
        val location = locationEvent.location
        // While locked, live moves are not published; only the first move (mapLocation still null)
        // triggers an emit of the stored locked position.
        when {
            locked -> {
                // try restore last position if possible
                if (mapLocation == null) emitLastLockedMapMovedEvent()
            }

            else -> {
                positionEvents.emit(locationEvent)
                lastPosition = locationEvent
            }
        }
        mapLocation = location
    }

    private suspend fun emitLastLockedMapMovedEvent() {
        // Returns without emitting when no locked location is saved.
        val lastLockedLocation = loadLastLockedLocation(prefRepository)?.location ?: return
        MapMovedEvent(lastLockedLocation, 0).let {
            positionEvents.emit(it)
            lastPosition = it
        }
    }

    suspend fun onPeriodicUpdate() {
        Logger.d("onPeriodicUpdate")
        lastPosition?.let {
            Logger.d("onPeriodicUpdate emit for $it")
            positionEvents.emit(it)
        }
    }

    /**
     * Does nothing until a map move has been seen. Locking saves the current center as the locked
     * location; unlocking clears it and replays the last move, which now takes the unlocked branch
     * and publishes the live position.
     */
    suspend fun onLockStateChanged() {
        val location = mapPosition
        when {
            location == null -> return
            else -> {
                locked = !locked

                if (locked)
                    saveLastLockedLocation(prefRepository, location.location.toTectonicLocation())
                else
                    clearLastLockedLocation(prefRepository)

                lockState.emit(locked)

                // If we just unlocked, go ahead and jump back
                if (!locked) replayLastMapMove()
            }
        }
    }

    /**
     * wasLocked is read before the store calls so both branches report the lock state as it was
     * when the call began.
     */
    suspend fun onFavoriteStateChanged() {
        val isFavoriteLocation = selectedEntry != null
        val wasLocked = locked

        // hoverState is set to the opposite of the current favorite state, since the toggle
        // reverses it.
        hoverState.emit(!isFavoriteLocation)

        when {
            // currently on favorite; delete the location, update selected location
            isFavoriteLocation -> {
                val entry = selectedEntry ?: return
                storedLocationsManager.removeMyRadarLocation(entry.value)
                locations = storedLocationsManager.allStoredMyRadarLocations().toMutableList()
                selectedEntry = null
                selectionState.emit(
                    SavedLocationsInfo(
                        count = locations.size,
                        selectedIndex = -1,
                        locked = wasLocked,
                    ),
                )
            }

            // currently not on favorite; create a location, update selected location
            else -> {
                // Returns after hoverState was already emitted if no map move has been seen yet.
                val centerLat = mapLocation?.toMyRadarLocation(true) ?: return
                storedLocationsManager.storeMyRadarLocation(centerLat)
                locations = storedLocationsManager.allStoredMyRadarLocations().toMutableList()
                // The new location is taken to be the last entry of the re-read list; with 3
                // stored it becomes 4 and selectedIndex 3.
                selectedEntry = IndexedValue(locations.size - 1, centerLat)
                selectionState.emit(
                    SavedLocationsInfo(
                        count = locations.size,
                        selectedIndex = locations.lastIndex,
                        locked = wasLocked,
                    ),
                )
            }
        }
    }

    /**
     * An empty or null closePoints list, or no map position yet, ends with selectedEntry null and
     * selectedIndex -1.
     */
    suspend fun onHover(closePoints: List<FavoriteLocation>?) {
        val isLocationSelected = closePoints.isNullOrEmpty().not()

        hoverState.emit(isLocationSelected)

        // find the closest favorite to the center coordinate
        val closestToCenter = mapPosition?.location?.let { centerLocation ->
            closePoints?.takeIf { it.isNotEmpty() }
                ?.minByOrNull {
                    it.location.distanceTo(centerLocation)
                }
        }

        // The close point carries no index, so the saved location nearest to it is looked up by
        // distance to recover its position in locations.
        val closestEntry = closestToCenter?.let {
            // find the stored favorite closest to the center coordinate
            locations.withIndex().minByOrNull { entry ->
                entry.value.toLocation().distanceTo(closestToCenter.location)
            }
        }

        selectionState.emit(
            SavedLocationsInfo(
                count = locations.size,
                selectedIndex = closestEntry?.index ?: -1,
                locked = locked,
            ),
        )
        selectedEntry = closestEntry

        val last = mapPosition

        // bump map if done hovering
        if (
            pendingLocation != null
            && locked
            && closestEntry != null
            && last != null
        ) {
            positionEvents.emit(last)
            lastPosition = last
        }

        pendingLocation = null
    }

    /**
     * Wraps backwards: from index 0, or with nothing selected, it goes to lastIndex; with 3
     * locations and index 0 selected it jumps to 2. While locked, the target is saved as the
     * locked location before jumping.
     */
    suspend fun selectPrevious(onJumpToLocation: (Location) -> Unit) {
        if (locations.isEmpty()) return
        val currentEntry = selectedEntry
        val nextIndex = when {
            currentEntry != null -> when {
                currentEntry.index == 0 -> locations.lastIndex
                else -> currentEntry.index - 1
            }

            else -> locations.lastIndex
        }
        val nextLocation = locations[nextIndex].toLocation()
        if (locked) {
            pendingLocation = nextLocation
            saveLastLockedLocation(prefRepository, nextLocation.toTectonicLocation())
        }
        onJumpToLocation(nextLocation)
        hoverState.emit(true)
    }

    /**
     * Wraps forwards: from lastIndex, or with nothing selected, it goes to 0; with 3 locations and
     * index 2 selected it jumps to 0.
     */
    suspend fun selectNext(onJumpToLocation: (Location) -> Unit) {
        if (locations.isEmpty()) return
        val currentEntry = selectedEntry
        val nextIndex = when {
            currentEntry != null -> when {
                currentEntry.index == locations.lastIndex -> 0
                else -> currentEntry.index + 1
            }

            else -> 0
        }
        val nextLocation = locations[nextIndex].toLocation()
        if (locked) {
            pendingLocation = nextLocation
            saveLastLockedLocation(prefRepository, nextLocation.toTectonicLocation())
        }
        onJumpToLocation(nextLocation)
        hoverState.emit(true)
    }

    /**
     * Runs the last received move through onMapMoved again, so the current lock state picks the
     * branch.
     */
    suspend fun replayLastMapMove() {
        mapPosition?.let { onMapMoved(it) }
    }

    suspend fun getDiagnosticReportString(): String {

        // Reads from storedLocationsManager, not the cached list; with no entries the joined
        // string is blank and becomes the fallback text.
        val savedLocs = storedLocationsManager.allStoredMyRadarLocations().joinToString(",\n") {
            "location: ${it.latitude}, ${it.longitude}"
        }.ifBlank { "No favorite locations" }

        return """
            |       --------- Saved locations ---------
            |$savedLocs
        """.trimMargin()
    }

    // for locking state and last locked position
    // save state
    fun saveLastLockedLocation(repository: PrefRepository, location: TectonicLocation) {
        repository.putString(LAST_LOCKED_LOCATION_KEY, json.encodeToString(TectonicLocation.serializer(), location))
    }

    // removes the saved state/location
    fun clearLastLockedLocation(repository: PrefRepository) {
        repository.remove(LAST_LOCKED_LOCATION_KEY)
    }

    // nullable incase there's nothing previously saved
    fun loadLastLockedLocation(repository: PrefRepository): TectonicLocation? =
        repository.getStringOrDefault(LAST_LOCKED_LOCATION_KEY, "").takeIf { it.isNotBlank() }
            ?.let { json.decodeFromString(TectonicLocation.serializer(), it) }

    // if locked state was saved previously, consider it was locked
    fun loadLockState(repository: PrefRepository) = repository.contains(LAST_LOCKED_LOCATION_KEY)
}

/**
 * Shared by the save, clear and load methods and by loadLockState, so their presence and absence
 * checks stay consistent.
 */
private const val LAST_LOCKED_LOCATION_KEY = "LAST_LOCKED_LOCATION_KEY"
