/*
 * Adapts the saved-locations count and selected index into a row of selection dots. One indicator
 * view is made per location, and only the selected one shows the filled drawable.
 * updateSavedLocations keeps a Boolean per position in selectedFlags and calls
 * notifyDataSetChanged when it changes. onBindViewHolder and getItemCount read that list.
 */
package com.ralnovik.android.myradar.forecast.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.savedlocations.model.SavedLocationsInfo
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds

class ForecastAdapter : RecyclerView.Adapter<ForecastAdapter.ForecastViewHolder>() {
    /**
     * Starting state; an update with count 0 and selectedIndex -1 matches it and leaves the list
     * empty.
     */
    private var locationsInfo = SavedLocationsInfo(0, -1, false)
    private var selectedFlags: MutableList<Boolean> = mutableListOf()

    override fun onBindViewHolder(holder: ForecastViewHolder, position: Int) {
        // position is always below selectedFlags.size, because getItemCount returns that size.
        holder.setSelectedIcon(selectedFlags[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForecastViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(LayoutIds.selectionIndicatorItem, parent, false)
        return ForecastViewHolder(v as ViewGroup)
    }

    fun updateSavedLocations(savedLocationsInfo: SavedLocationsInfo) {
        val oldCount = locationsInfo.count
        val oldIndex = locationsInfo.selectedIndex
        val newCount = savedLocationsInfo.count
        val newIndex = savedLocationsInfo.selectedIndex
        // Changes only to other fields of SavedLocationsInfo are ignored and not stored.
        if(oldCount == newCount && oldIndex == newIndex) return
        if(oldCount != newCount) {
            // The size changed, so the flags are rebuilt; e.g. count 3, index 1 gives [false,
            // true, false], and index -1 gives all false.
            selectedFlags = (0 until newCount).map { false }.toMutableList()
            val selectedList = selectedFlags
            if(newIndex in 0 until selectedList.size) {
                selectedFlags[newIndex] = true
            }
            notifyDataSetChanged()
        } else if(oldIndex != newIndex) {
            // As above, an index outside 0 until count marks no flag.
            if(oldIndex in selectedFlags.indices) selectedFlags[oldIndex] = false
            // e.g. count 3, index 0 to 2 turns [true, false, false] into [false, false, true].
            if(newIndex in selectedFlags.indices) selectedFlags[newIndex] = true
            notifyDataSetChanged()
        }
        // Stored last, so the next call compares against the state just applied.
        locationsInfo = savedLocationsInfo
    }

    override fun getItemCount(): Int = selectedFlags.size

    class ForecastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The image view is looked up once per holder and reused on every bind.
         */
        private val icon: ImageView = itemView.findViewById(ResourceIds.selectionIndicatorImage)
        fun setSelectedIcon(selected: Boolean) {
            val iconResId = when (selected) {
                true -> WidgetDrawableIds.indicatorSelected
                false -> WidgetDrawableIds.indicatorUnselected
            }
            icon.setImageResource(iconResId)
        }
    }
}
