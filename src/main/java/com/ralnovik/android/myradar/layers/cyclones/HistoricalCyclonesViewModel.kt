/*
 * Exposes historical cyclone data to the UI and keeps the selected cyclone's id in preferences
 * under one key. The fetch reads that stored id and passes it to the data source, while
 * setSelectedCyclone and clearSelection write or remove the same key, so later fetches see the
 * change.
 */
package com.ralnovik.android.myradar.layers.cyclones

import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.ralnovik.android.myradar.layers.cyclones.CycloneListItem.CycloneUiData
import com.ralnovik.android.myradar.layers.cyclones.api.HistoricalCycloneDataSource
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.tectonic.PrefKeys

class HistoricalCyclonesViewModel(private val historicalCycloneDataSource: HistoricalCycloneDataSource, private val prefRepository: PrefRepository) : ViewModel() {


    /**
     * Each call builds a new LiveData whose block runs when it becomes active, emitting one
     * result.
     */
    fun fetchHistoricalCycloneData() = liveData {
        emit(historicalCycloneDataSource.fetchFullHistoricalCycloneList(getSelectedCycloneId()))
    }

    /**
     * Null means no cyclone is currently selected.
     */
    fun getSelectedCycloneId(): String? = prefRepository.getOrNull(PrefKeys.hurricaneActiveId)

    fun clearSelectedCycloneId() {
        prefRepository.remove(PrefKeys.hurricaneActiveId)
    }

    fun clearSelection() {
        clearSelectedCycloneId()
    }

    fun setSelectedCyclone(cycloneUiData: CycloneUiData) {
        prefRepository.put(PrefKeys.hurricaneActiveId, cycloneUiData.id)
    }
}
