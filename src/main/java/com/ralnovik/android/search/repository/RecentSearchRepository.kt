/*
 * Keeps a most-recent-first list of location search results in memory and saves it as a JSON
 * string in preferences. The constructor starts a load job in ioScope that decodes the stored
 * string into the list. Each update waits for that job, then edits the list under a lock on the
 * list itself, encodes it and writes it back. Readers take a copy under the same lock.
 */
package com.ralnovik.android.search.repository

import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.search.model.SearchResult.LocationSearchResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import timber.log.Timber
class RecentSearchRepository(
    private val prefRepository: PrefRepository,
    private val json: Json,
    private val ioScope: CoroutineScope,
) {

    // only modified from coroutines launched in the IO scope; consumers get a copy
    private val recentSearches = mutableListOf<LocationSearchResult>()

    /**
     * Uses the same lock as the loader and updater, so a copy is never taken halfway through an
     * update.
     */
    fun getRecentSearchesSnapshot(): List<LocationSearchResult> = synchronized(recentSearches) { recentSearches.toList() }

    private val initialLoad: Job

    init {
        initialLoad = ioScope.launch {
            getRecentSearches()
        }
    }

    private suspend fun getRecentSearches() = withContext(Dispatchers.IO) {
        // An unset preference skips decoding; a malformed stored string is logged and skipped.
        val recentSearchesString = prefRepository.get(SearchPrefKeys.autoRecentSearchesKey, "").takeIf { it.isNotEmpty() }
        recentSearchesString?.let {
            val decoded = try {
                json.decodeFromString<List<LocationSearchResult>>(it)
            } catch (e: IllegalArgumentException) {
                Timber.w(e, "getRecentSearches: could not decode stored searches")
                null
            }
            decoded?.let {
                Timber.d("getRecentSearches: $it")
                synchronized(recentSearches) { recentSearches.addAll(decoded) }
            }
        }
    }

    fun updateRecentSearches(searchResult: LocationSearchResult) {
        ioScope.launch {
            // This wait stops an update that runs before decoding finishes from saving a list that
            // lacks the stored entries.
            initialLoad.join()
            val storeRecentSearches = synchronized(recentSearches) {
                recentSearches.removeAll { it.id == searchResult.id }
                recentSearches.add(0, searchResult) // add to front
                // Example: 14 entries plus a new id makes 15, and the last one is removed to leave
                // 14. A list that starts below 15 therefore stays at 14 or fewer.
                if (recentSearches.size >= 15) recentSearches.removeAt(recentSearches.lastIndex) // evict oldest

                // drop duplicate searches, keeping the most recent one
                val seenSearchIds = HashSet<String>()
                // HashSet.add returns false for an id it has already seen, so only the first entry
                // for each id is kept. Because the newest entry sits at index 0, it is the one
                // that stays.
                val filteredRecentSearches = recentSearches.filter { seenSearchIds.add(it.id) }

                recentSearches.clear()
                recentSearches.addAll(filteredRecentSearches)

                // The list is encoded inside the lock, so the string matches the list as it was
                // just changed. The preference write below runs outside the lock.
                json.encodeToString(
                    ListSerializer(LocationSearchResult.serializer()),
                    recentSearches.take(15)
                ) // guarantee the serializing list is capped
            }

            Timber.d("onSearchItemClicked, storing new set: $storeRecentSearches")
            prefRepository.put(SearchPrefKeys.autoRecentSearchesKey, storeRecentSearches)
        }
    }
}
