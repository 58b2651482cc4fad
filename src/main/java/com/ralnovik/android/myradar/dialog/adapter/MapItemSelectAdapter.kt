/*
 * Lists map items in a RecyclerView, one row per item with an icon, a title and an optional
 * elapsed-time label, and forwards row taps to the supplied listener. Each row's title comes
 * straight from the item, except favorite locations, whose title is looked up by reverse geocoding
 * in a coroutine on the caller's scope. The adapter creates one Geocoder and hands it, with the
 * scope, to every holder it inflates. Because holders are recycled, each holder remembers which
 * item it last bound and ignores geocode results that arrive for an item it no longer shows.
 */
package com.ralnovik.android.myradar.dialog.adapter

import android.content.Context
import android.location.Geocoder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.tectonic.model.mapitems.FavoriteLocation
import com.ralnovik.android.myradar.tectonic.model.mapitems.MapItem
import com.ralnovik.android.myradar.tectonic.model.mapitems.QuakeMapItem
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.util.reverseGeocode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MapItemSelectAdapter(
    context: Context,
    private val coroutineScope: CoroutineScope,
    private val mapItems: List<MapItem>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<MapItemSelectAdapter.ViewHolder>() {

    /**
     * Created once per adapter and shared by all holders, rather than built on every bind.
     */
    private val geocoder = Geocoder(context)

    interface OnItemClickListener {
        fun onItemClick(mapItem: MapItem)
    }

    class ViewHolder(
        view: View, private val coroutineScope: CoroutineScope,
        private val geocoder: Geocoder
    ) : RecyclerView.ViewHolder(view) {

        private val rootView: View = view

        /**
         * Lets the geocoding coroutine check whether this row still shows the item it was started
         * for.
         */
        private var boundItem: MapItem? = null

        fun bind(
            mapItem: MapItem,
            onItemClickListener: OnItemClickListener
        ) {
            val context = rootView.context
            boundItem = mapItem
            rootView.setOnClickListener {
                onItemClickListener.onItemClick(mapItem)
            }

            val icon = rootView.findViewById<ImageView>(R.id.imvIconItemMapDetailChooser)
            val title = rootView.findViewById<TextView>(R.id.tvTextItemMapDetailChooser)
            val time = rootView.findViewById<TextView>(R.id.tvTimeElapsedItemMapDetailChooser)

            // The bitmap is set only when createIcon returns one.
            mapItem.createIcon(context)?.run(icon::setImageBitmap)
            when (mapItem) {
                is FavoriteLocation -> {
                    // Favorites show their reverse-geocoded address, looked up off the bind call
                    coroutineScope.launch {
                        val reverseGeocode = reverseGeocode(mapItem.getLocation(), geocoder)
                        // Identity check: if the holder was rebound to another item before the
                        // lookup finished, the stale address is dropped; a null result shows as
                        // empty text.
                        if (boundItem === mapItem) title.text = reverseGeocode ?: ""
                    }
                }
                else ->
                    title.text = mapItem.getTitle(context)
            }
            // Only QuakeMapItem supplies an elapsed time; for any other item, or a null time, the
            // label is hidden with GONE so it takes no space.
            val timeElapsed = (mapItem as? QuakeMapItem)?.getTimeElapsed()
            if (timeElapsed == null) {
                time.visibility = View.GONE
            } else {
                time.visibility = View.VISIBLE
                time.text = timeElapsed
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dialog_mapitems_item, parent, false)
        // Every holder gets the adapter's own scope and Geocoder.
        return ViewHolder(view, coroutineScope, geocoder)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mapItems[position], onItemClickListener)
    }

    override fun getItemCount() = mapItems.size
}
