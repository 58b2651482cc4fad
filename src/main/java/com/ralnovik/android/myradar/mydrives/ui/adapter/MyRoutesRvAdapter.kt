/*
 * Shows a list of saved commutes, each row a text label plus a small map with the commute's GPS
 * trail drawn as a polyline between start and end markers. setRoutes swaps in the list and redraws
 * every row. onBindViewHolder hands one commute to a RouteViewHolder, which draws it once its
 * asynchronously delivered GoogleMap exists. Map style, colour, padding and marker options are
 * built lazily once per adapter and shared by every holder. Taps on the row or on its map both go
 * to the callback set through setOnItemClicked, and onViewRecycled wipes a holder's map so the
 * next commute starts blank.
 */
package com.ralnovik.android.myradar.mydrives.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.mydrives.model.MyDrivesCommute
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.ralnovik.android.myradarpro.R.color as ColorRes
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.raw as RawRes
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import util.DimensionUtils

class MyRoutesRvAdapter(private val context: Context) :
    RecyclerView.Adapter<MyRoutesRvAdapter.RouteViewHolder>() {

    private var routes: List<MyDrivesCommute> = emptyList()
    /**
     * Defaults to a no-op, so taps before setOnItemClicked do nothing. The lambdas in bind and
     * updateMap read this property when tapped, so a later setOnItemClicked also reaches rows
     * already bound.
     */
    private var onItemClicked: (MyDrivesCommute) -> Unit = {}

    private val mapStyle by lazy { MapStyleOptions.loadRawResourceStyle(context, RawRes.map_style) }
    private val toLabelString by lazy { context.getString(StringRes.to_label) }
    private val routePadding by lazy { DimensionUtils.dpToPx(24) }
    private val routeColor by lazy { ContextCompat.getColor(context, ColorRes.route_color) }
    private val strokeWidth = 12f
    /**
     * Anchor (0.5, 1) puts the icon's bottom centre on the coordinate, so a 48x64 px icon has its
     * tip at pixel (24, 64). This is one shared object, and updateMap overwrites its position
     * before each addMarker.
     */
    private val startMarkerOptions by lazy {
        MarkerOptions()
            .anchor(0.5f, 1f)
            .icon(context.createMarkerIcon(WidgetDrawableIds.route_start_marker))
            .draggable(true)
    }
    private val endMarkerOptions by lazy {
        MarkerOptions()
            .anchor(0.5f, 1f)
            .icon(context.createMarkerIcon(WidgetDrawableIds.route_end_marker))
            .draggable(true)
    }

    /** Renders the drawable into a bitmap and wraps it as a marker icon; null if the drawable is missing. */
    private fun Context.createMarkerIcon(drawableRes: Int): BitmapDescriptor? {
        val drawable = ContextCompat.getDrawable(this, drawableRes) ?: return null
        with(drawable) {
            // Bounds must be set before draw, or the drawable paints into an empty rectangle; the
            // bitmap uses the same intrinsic size so the whole drawable fits.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            val bitmap =
                Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
            draw(Canvas(bitmap))
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }

    inner class RouteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mapView: MapView = itemView.findViewById(ResourceIds.my_route_item_map)
        private val label: TextView = itemView.findViewById(ResourceIds.my_route_name)
        var map: GoogleMap? = null
        private var commute: MyDrivesCommute? = null
        /**
         * The MapView is created once per holder with no saved state, and the map arrives later
         * through the callback. Whichever of this callback and bind runs second is the one whose
         * updateMap call actually draws.
         */
        init {
            with(mapView) {
                onCreate(null)
                getMapAsync {
                    MapsInitializer.initialize(context)
                    map = it
                    updateMap()
                }
            }
        }

        fun bind(myDrivesCommute: MyDrivesCommute) {
            commute = myDrivesCommute
            // The label is origin, the localized to_label text, then destination, each separated
            // by a space.
            label.text =
                "${myDrivesCommute.originPlaceName} $toLabelString ${myDrivesCommute.destinationPlaceName}"
            updateMap()
            // The listener is replaced on every bind, so a reused row reports the commute it
            // currently shows.
            itemView.setOnClickListener { onItemClicked(myDrivesCommute) }
        }

        // Draws the commute once both the data and the map are available
        private fun updateMap() {
            val commute = commute ?: return
            val map = map ?: return
            with(map) {
                uiSettings.isMapToolbarEnabled = false
                mapType = GoogleMap.MAP_TYPE_NORMAL
                setMapStyle(mapStyle)
                // Taps on the map are handled by the map rather than the row, so they are
                // forwarded to the same callback with this commute.
                setOnMapClickListener { onItemClicked(commute) }

                // With an empty trail no markers are added and the camera is not moved. A
                // one-point trail places both markers on the same spot.
                val startingPoint = commute.gpsTrail.firstOrNull()
                if (startingPoint != null) {
                    val markerOptions = startMarkerOptions.position(startingPoint)
                    addMarker(markerOptions)
                }
                val endingPoint = commute.gpsTrail.lastOrNull()
                if (endingPoint != null) {
                    val markerOptions = endMarkerOptions.position(endingPoint)
                    addMarker(markerOptions)
                }

                addPolyline(
                    PolylineOptions()
                        .geodesic(false)
                        .jointType(JointType.ROUND)
                        .addAll(commute.gpsTrail)
                        .color(routeColor)
                        .width(strokeWidth)
                        .startCap(RoundCap())
                        .endCap(RoundCap())
                )
                // This guard is needed because LatLngBounds.Builder.build throws when no point was
                // included.
                if (commute.gpsTrail.isNotEmpty()) fitBounds(this, commute.gpsTrail)
            }
        }

        private fun fitBounds(map: GoogleMap, gpsTrail: List<LatLng>) {
            val latLngBoundsBuilder = LatLngBounds.Builder()
            gpsTrail.forEach(latLngBoundsBuilder::include)
            val latLngBounds = latLngBoundsBuilder.build()

            // The padding is in pixels and keeps the trail and markers inset from every edge of
            // the small map.
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, routePadding)
            map.moveCamera(cameraUpdate)
        }
    }

    override fun getItemCount(): Int = routes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteViewHolder =
        RouteViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.my_route_item, parent, false))

    override fun onBindViewHolder(holder: RouteViewHolder, position: Int) =
        holder.bind(routes[position])

    // Clears the holder's map and sets its map type to 0
    override fun onViewRecycled(holder: RouteViewHolder) {
        // Without clear, the next bind would add its markers and polyline on top of the previous
        // commute's drawing. updateMap sets the type back to normal when it redraws.
        holder.map?.apply {
            clear()
            mapType = GoogleMap.MAP_TYPE_NONE
        }
    }

    fun setOnItemClicked(onItemClicked: (MyDrivesCommute) -> Unit) {
        this.onItemClicked = onItemClicked
    }

    fun setRoutes(myRoutes: List<MyDrivesCommute>) {
        // The list is kept as passed, and every visible row is rebound because no per-item change
        // is computed.
        routes = myRoutes
        notifyDataSetChanged()
    }
}
