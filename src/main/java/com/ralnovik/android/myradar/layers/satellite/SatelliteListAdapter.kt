/*
 * Shows satellites in a RecyclerView, one row per satellite with its display name and ID, and
 * reports the tapped satellite through a replaceable callback. The whole list is swapped through
 * setSatellites, which forces a full rebind. Each row's click handler reads the callback when
 * tapped.
 */
package com.ralnovik.android.myradar.layers.satellite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.layers.satellite.api.Satellite
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class SatelliteListAdapter : RecyclerView.Adapter<SatelliteListAdapter.SatelliteViewHolder>() {

    /**
     * Defaults to a no-op, so taps do nothing until a listener is assigned. Click handlers read
     * this property on each tap, so reassigning it also changes what rows that are already bound
     * report.
     */
    var selectListener: (Satellite) -> Unit = {}
    private var satellites: List<Satellite> = emptyList()

    fun setSatellites(value: List<Satellite>) {
        satellites = value
        // Signals a full change with no diffing, so every visible row is rebound even if most
        // items are the same.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SatelliteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.satelliteListItem, parent, false)
        return SatelliteViewHolder(view)
    }

    override fun getItemCount(): Int = satellites.size

    override fun onBindViewHolder(holder: SatelliteViewHolder, position: Int) =
        holder.bind(satellites[position])

    inner class SatelliteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val nameText = itemView.findViewById<TextView>(ResourceIds.satelliteNameText)
        private val idText = itemView.findViewById<TextView>(ResourceIds.satelliteIdText)

        fun bind(satellite: Satellite) {
            nameText.setText(satellite.displayName)
            idText.text = "ID: ${satellite.id}"
            // The listener is reset on every bind, so a recycled row always reports the satellite
            // it currently shows.
            itemView.setOnClickListener { selectListener(satellite) }
        }
    }
}
