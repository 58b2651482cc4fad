/*
 * Shows the flattened historical cyclone list as a RecyclerView with two row types, year headers
 * and cyclone rows, picked by each item's runtime class. setData replaces the whole list and the
 * click handler. Each cyclone row's click first forwards the item to that handler, then moves the
 * single check mark: the previously checked row is cleared and the clicked one is checked. Both
 * changes mutate the shared item objects and notify only the affected positions.
 */
package com.ralnovik.android.myradar.layers.cyclones.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.layers.cyclones.CycloneListItem
import com.ralnovik.android.myradar.layers.cyclones.CycloneListItem.CycloneUiData
import com.ralnovik.android.myradar.layers.cyclones.CycloneListItem.HeaderUiData
import com.ralnovik.android.util.visibleOrGone

class HistoricalCyclonesViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the same item instances passed to setData, so the check-mark flag is changed on those
     * objects in place.
     */
    private val items: MutableList<CycloneListItem> = mutableListOf()

    private var onItemClicked : ((CycloneUiData) -> Unit) = {}

    var selectedCycloneId: String? = null

    fun clearSelection() {
        // Unchecks only the first checked cyclone row it finds and redraws that position; does
        // nothing when no row is checked.
        items.withIndex().firstOrNull {
            (it.value as? CycloneUiData)?.isCheckIconVisible == true
        }?.also {
            (it.value as? CycloneUiData)?.isCheckIconVisible = false
            notifyItemChanged(it.index)
        }
    }

    fun setData(
        historicalCycloneDataList: List<CycloneListItem>,
        selectedCycloneId: String?,
        onItemClicked: (CycloneUiData) -> Unit
    ) {
        this.selectedCycloneId = selectedCycloneId
        this.onItemClicked = onItemClicked

        // The old size must be read before clearing, so the removal notice covers exactly the rows
        // shown before this call.
        val oldSize = items.size
        items.clear()
        items.addAll(historicalCycloneDataList)
        // The rows shown before this call are reported removed, then the new range inserted.
        notifyItemRangeRemoved(0, oldSize)
        notifyItemRangeInserted(0, historicalCycloneDataList.size)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // The when compiles without an else, so these two cases cover every CycloneListItem. The
        // same constants choose the layout in onCreateViewHolder.
        return when (items[position]) {
            is HeaderUiData -> HEADER_MAIN_VIEW_HOLDER
            is CycloneUiData -> CYCLONE_MAIN_VIEW_HOLDER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // A holder and item of mismatched types are left unbound.
        if (holder is HeaderViewHolder && item is HeaderUiData) {
            holder.bind(item)
        } else if (holder is CycloneViewHolder && item is CycloneUiData) {
            // onItemClicked runs on every click, even a repeat on the checked row. The check only
            // moves when this item is not yet checked: the old check is cleared first, then this
            // row is set and redrawn, so at most one row is checked.
            holder.bind(item, position) { cycloneUiData, clickedPosition ->
                onItemClicked(cycloneUiData)

                (items.getOrNull(position) as? CycloneUiData)?.let {
                    if (!it.isCheckIconVisible) {
                        clearSelection()

                        it.isCheckIconVisible = true
                        notifyItemChanged(clickedPosition)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        LayoutInflater.from(parent.context).run {
            // Any view type other than the cyclone one inflates the header layout and gets a
            // HeaderViewHolder.
            val layout = if (viewType == CYCLONE_MAIN_VIEW_HOLDER) LayoutIds.historicalCycloneItem else LayoutIds.historicalCycloneHeaderItem
            inflate(layout, parent, false)
        }.let {
            return when (viewType) {
                CYCLONE_MAIN_VIEW_HOLDER -> CycloneViewHolder(it)
                else -> HeaderViewHolder(it)
            }
        }
    }

    companion object {
        private const val HEADER_MAIN_VIEW_HOLDER = 1
        private const val CYCLONE_MAIN_VIEW_HOLDER = 2
    }

    class HeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(ResourceIds.headerTitle)

        fun bind(headerUiData: HeaderUiData) {
            titleView.text = headerUiData.yearString
        }
    }

    class CycloneViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(ResourceIds.cycloneIcon)
        private val nameView: TextView = itemView.findViewById(ResourceIds.cycloneName)
        private val dateView: TextView = itemView.findViewById(ResourceIds.cycloneDate)
        private val warningView: ImageView = itemView.findViewById(ResourceIds.selectedIndicator)

        fun bind(cycloneUiData: CycloneUiData, position: Int, onItemClicked: (CycloneUiData, Int) -> Unit) {
            nameView.text = cycloneUiData.title
            dateView.text = cycloneUiData.subtitle

            warningView.visibility = cycloneUiData.isCheckIconVisible.visibleOrGone()
            // The color filter is set only when a tint exists; otherwise the view keeps whatever
            // filter it already had.
            cycloneUiData.iconTintColor?.let { iconView.setColorFilter(it) }
            iconView.setImageResource(cycloneUiData.cycloneIconResId)

            // Each bind replaces the previous listener, so a recycled view reports the item and
            // position of its latest bind.
            itemView.setOnClickListener {
                onItemClicked(cycloneUiData, position)
            }
        }
    }
}
