/*
 * Passes the do-not-disturb start and end hour tags between the UI and DndTagHelper, which reads
 * and writes them in the preference repository.
 */
package com.ralnovik.android.myradar.preferences.dnd

import androidx.lifecycle.ViewModel

class DndTagViewModel(private val dndTagHelper: DndTagHelper) : ViewModel() {
    val startHourTag: String get() = dndTagHelper.startHourTag
    fun setStartHourTag(selectedValue: String) = dndTagHelper.setStartHourTag(selectedValue)

    val endHourTag: String get() = dndTagHelper.endHourTag
    fun setEndHourTag(selectedValue: String) = dndTagHelper.setEndHourTag(selectedValue)
}
