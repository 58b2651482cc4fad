/*
 * Feeds a RecyclerView with either the arrival or the departure flights, narrowed by an optional
 * text search. setFlights stores sorted copies of both lists and reruns applySearch, which builds
 * the filtered lists that getItemCount and getFlightAt read according to the current category.
 * Each row is a FlightViewHolder whose views are looked up once in onCreateViewHolder and filled
 * by bind, which picks the text and colours by category and highlights the row equal to
 * selectedFlight. setCategory, applySearch and setFlights each end in notifyDataSetChanged.
 */
package com.ralnovik.android.myradar.aviation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradarpro.R.color as ColorRes
import app.flight.Flight
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.util.DateFormatHelper
import com.ralnovik.android.util.firstOrEmpty
import com.ralnovik.android.util.logOrThrow
import device.info.AppInfo
import java.util.Locale

class FlightsAdapter(initialCategory: Int, private val listener: OnFlightClickListener) :
        RecyclerView.Adapter<FlightsAdapter.FlightViewHolder>() {

    /**
     * Chooses which filtered list is shown; setCategory first assigns it from the init block, so
     * it is set before RecyclerView can ask for a count.
     */
    lateinit var filter: FlightsCategory
    /**
     * Full, sorted lists from setFlights; the search reads these, so assigning them directly shows
     * nothing new until applySearch runs again.
     */
    var departures: MutableList<Flight> = mutableListOf()
    var arrivals: MutableList<Flight> = mutableListOf()
    /**
     * What the rows show. With no search they are the same list objects as arrivals and
     * departures, not copies.
     */
    private var filteredDepartures: MutableList<Flight> = mutableListOf()
    private var filteredArrivals: MutableList<Flight> = mutableListOf()
    /**
     * Last query, kept so setFlights can rerun it on fresh data; null or empty means no search.
     */
    private var searchQuery: String? = null
    /**
     * Compared with equals to choose the highlighted row; this class only reads it.
     */
    var selectedFlight: Flight? = null
    /**
     * Returns a new list, in input order, of the flights where any checked field contains the
     * query. Only the query, routeLabel and the two airport codes are upper-cased, with
     * Locale.ROOT so the device language plays no part; searchKey, the airport fields and names,
     * and the firstOrEmpty results are matched as stored. For example, the query "lhr" becomes
     * "LHR" and matches a routeLabel "lon-lhr" once that is upper-cased too.
     */
    fun filterFlights(
        query: String,
        flights: MutableList<Flight>
    ): MutableList<Flight> {
        val uppercaseQuery = query.uppercase(Locale.ROOT)
        val filteredFlights: MutableList<Flight> = ArrayList()
        for (flight in flights) {
            val searchKey: String? =  flight.searchKey
            if (((searchKey?.contains(uppercaseQuery)?:false) ||
                        (firstOrEmpty(flight.opFlightNumber.orEmpty(), flight.flightNumber.orEmpty())
                            .contains(uppercaseQuery))
                        || (flight.depAirport?.contains(uppercaseQuery) == true
                        || flight.arrAirport?.contains(uppercaseQuery) == true)
                        || (flight.depAirportName?.contains(uppercaseQuery) == true
                        || flight.arrAirportName?.contains(uppercaseQuery) == true)
                        || (flight.routeLabel?.uppercase(Locale.ROOT)?.contains(
                    uppercaseQuery) == true
                        ) || (flight.departureAirport?.code?.uppercase(
                    Locale.ROOT
                )?.contains(uppercaseQuery) == true)
                        || (flight.arrivalAirport?.code?.uppercase(
                    Locale.ROOT
                )?.contains(uppercaseQuery) == true)
                        || (firstOrEmpty(flight.opAirlineCode.orEmpty(), flight.airline.orEmpty())
                    .contains(uppercaseQuery)))
            ) {
                filteredFlights.add(flight)
            }
        }
        return filteredFlights
    }

    /**
     * A null or empty query restores the full lists; otherwise both categories are filtered at
     * once, so switching category keeps the search.
     */
    fun applySearch(query: String?) {
        if (query.isNullOrEmpty()) {
            filteredArrivals = arrivals
            filteredDepartures = departures
        } else {
            filteredArrivals = filterFlights(query, arrivals)
            filteredDepartures = filterFlights(query, departures)
        }
        searchQuery = query
        notifyDataSetChanged()
    }

    /**
     * Reads the list of the current category; a position at or past its end gives null.
     */
    fun getFlightAt(position: Int): Flight? {
        var flight: Flight? = null
        if (filter == FlightsCategory.Arrivals && filteredArrivals.size > position) {
            flight = filteredArrivals[position]
        } else if (filter == FlightsCategory.Departures && filteredDepartures.size > position) {
            flight = filteredDepartures[position]
        }
        return flight
    }

    /**
     * True only when both full lists have flights; the search plays no part.
     */
    val hasBothLists: Boolean
        get() = arrivals.isNotEmpty() && departures.isNotEmpty()

    enum class FlightsCategory {
        Arrivals, Departures
    }

    /**
     * The view fields stay null when findViewById finds no matching id in the row layout, so every
     * write to them uses a safe call.
     */
    class FlightViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var airportView: TextView? = null
        var searchKeyView: TextView? = null
        var gateView: TextView? = null
        var timeView: TextView? = null
        var statusView: TextView? = null
        /**
         * Set at the start of bind; applyRowBackground reads it, so it must be assigned before
         * that call.
         */
        lateinit var flight: Flight
            private set

        /**
         * Arrivals show the origin airport and arrGate, departures the destination airport and the
         * extra field. Every view gets a value, "-" or "N/A" when data is missing, so a recycled
         * row keeps nothing from its last flight.
         */
        fun bind(
            flight: Flight, listener: OnFlightClickListener,
            filter: FlightsCategory, selectedFlight: Flight?
        ) {
            this.flight = flight
            // bind data
            searchKeyView?.text = if (flight.searchKey != null) flight.searchKey else "-"
            if (filter == FlightsCategory.Arrivals) {
                airportView?.text = if (flight.depAirport != null) flight.depAirport else "-"
            } else {
                airportView?.text = if (flight.arrAirport != null) flight.arrAirport else "-"
            }
            val extra = labelFor(flight, filter == FlightsCategory.Arrivals)
            gateView?.text = extra
            val context = itemView.context
            applyTime(context, this, flight, filter)
            applyStatus(context, this, flight)
            // The listener keeps the selectedFlight passed at bind time. Clicking the row that was
            // then selected paints it plain and any other row highlighted, before the callback;
            // other rows repaint only when rebound.
            itemView.setOnClickListener {
                if (selectedFlight != null && selectedFlight == flight) {
                    itemView.setBackgroundColor(defaultRowColor(context))
                } else {
                    itemView.setBackgroundColor(highlightRowColor(context))
                }
                listener.onFlightClick(flight)
            }
            // Set on every bind so a recycled row drops a highlight that belonged to another
            // flight.
            applyRowBackground(context, this, selectedFlight)
        }
    }

    interface OnFlightClickListener {
        fun onFlightClick(flight: Flight)
    }

    /**
     * Inflates without attaching, since RecyclerView adds the view itself, and looks each view up
     * once per holder rather than on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlightViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.flightRow, parent, false)
        val holder = FlightViewHolder(view)
        holder.searchKeyView = view.findViewById(ResourceIds.searchKeyText)
        holder.airportView = view.findViewById(ResourceIds.airportText)
        holder.gateView = view.findViewById(ResourceIds.gateText)
        holder.timeView = view.findViewById(ResourceIds.timeText)
        holder.statusView = view.findViewById(ResourceIds.statusText)
        return holder
    }

    /**
     * The list is redrawn because getItemCount now reads the other filtered list.
     */
    fun setCategory(newCategory: FlightsCategory) {
        filter = if (newCategory == FlightsCategory.Arrivals) {
            FlightsCategory.Arrivals
        } else {
            FlightsCategory.Departures
        }
        notifyDataSetChanged()
    }

    /**
     * Looks up lists by the enum names "Arrivals" and "Departures". A missing or null entry keeps
     * the current list. Each present list is copied and sorted by Flight's natural order, leaving
     * the caller's list untouched; the stored search is then reapplied.
     */
    fun setFlights(flights: Map<String, MutableList<Flight>?>) {
        val arrivedFlights = flights[FlightsCategory.Arrivals.toString()]
        arrivedFlights?.let {
            val sorted = it.toMutableList()
            sorted.sort()
            arrivals = sorted
        }
        val departedFlights = flights[FlightsCategory.Departures.toString()]
        departedFlights?.let {
            val sorted = it.toMutableList()
            sorted.sort()
            departures = sorted
        }
        applySearch(searchQuery)
    }

    /**
     * Counts only the rows the search left in the shown category.
     */
    override fun getItemCount(): Int {
        return when (filter) {
            FlightsCategory.Arrivals -> filteredArrivals.size
            FlightsCategory.Departures -> filteredDepartures.size
        }
    }

    override fun onBindViewHolder(holder: FlightViewHolder, position: Int) {
        // A position with no flight leaves the holder as it was.
        val flight = getFlightAt(position) ?: return
        holder.bind(flight, listener, filter, selectedFlight)
    }

    companion object {
        /**
         * Colours are looked up on each call from the given context's resources.
         */
        fun defaultRowColor(context: Context): Int {
            return ContextCompat.getColor(context, ColorRes.rowBackground)
        }

        fun highlightRowColor(context: Context): Int {
            return ContextCompat.getColor(context, ColorRes.rowHighlight)
        }

        private fun applyRowBackground(context: Context, holder: FlightViewHolder, selectedFlight: Flight?) {
            if (selectedFlight != null && selectedFlight == holder.flight) {
                holder.itemView.setBackgroundColor(highlightRowColor(context))
            } else {
                holder.itemView.setBackgroundColor(defaultRowColor(context))
            }
        }

        /**
         * Arrivals show arrGate, departures the extra field; a null flight or null value gives
         * "-".
         */
        fun labelFor(flight: Flight?, isArrival: Boolean): String {
            if (isArrival) {
                if (flight == null) return "-"
                return flight.arrGate ?: "-"
            }

            if (flight == null) return "-"
            return flight.extra ?: "-"
        }

        /** The flight's gate time at its arrival or departure end, in that airport's zone; "-" without one. */
        fun formatFlightTime(context: Context, flight: Flight, isArrival: Boolean): String {
            val calendar = (if (isArrival) flight.inGateTime else flight.outGateTime) ?: return "-"
            return DateFormatHelper.formatTimeOfDay(context, calendar, calendar.timeZone)
        }

        /**
         * Shows inGateTime for arrivals and outGateTime for departures, formatted in the
         * calendar's own time zone. The text takes the delayed colour only when the delay flag of
         * the same category is set; otherwise it is the normal colour.
         */
        private fun applyTime(context: Context, holder: FlightViewHolder, flight: Flight, category: FlightsCategory) {
            val calendar = if (category == FlightsCategory.Arrivals) {
                flight.inGateTime
            } else {
                flight.outGateTime
            }

            // With no time, the time view shows "-" in the normal colour, so a recycled row never
            // keeps its earlier text.
            if (calendar == null) {
                holder.timeView?.text = "-"
                holder.timeView?.setTextColor(ContextCompat.getColor(context, ColorRes.normal))
                logOrThrow(AppInfo.isDebuggable(context))
                return
            }

            val isDelayed =
                (category == FlightsCategory.Arrivals && flight.arrivalDelayed)
                        || (category == FlightsCategory.Departures && flight.departureDelayed)
            val resId = if (isDelayed) ColorRes.delayed else ColorRes.normal
            holder.timeView?.apply {
                setTextColor(ContextCompat.getColor(context, resId))
                text = DateFormatHelper.formatTimeOfDay(
                        this.context,
                        calendar,
                        calendar.timeZone
                )
            }
        }

        /**
         * Status text is shown as given; only the exact strings "CANCELLED" and "DELAYED" get the
         * delayed colour and "LANDED" the landed colour, anything else normal. Both branches set
         * the colour as well as the text, so a recycled row cannot keep an old colour.
         */
        private fun applyStatus(context: Context, holder: FlightViewHolder, flight: Flight) {
            val status = flight.status
            if (status != null) {
                holder.statusView?.text = status
                holder.statusView?.setTextColor(
                        ContextCompat.getColor(
                                context, when (status) {
                            "CANCELLED", "DELAYED" -> ColorRes.delayed
                            "LANDED" -> ColorRes.landed
                            else -> ColorRes.normal
                        }
                        )
                )
            } else {
                holder.statusView?.text = "N/A"
                holder.statusView?.setTextColor(ContextCompat.getColor(context, ColorRes.normal))
            }
        }
    }

    /**
     * Placed after the property initialisers, so the lists exist before setCategory runs.
     */
    init {
        // Any value other than the Arrivals ordinal selects Departures
        setCategory(
            when (initialCategory) {
                // Arrivals is declared first, so its ordinal is 0: an initialCategory of 0 gives
                // Arrivals, while 1 or 7 give Departures.
                FlightsCategory.Arrivals.ordinal -> {
                    FlightsCategory.Arrivals
                }
                else -> {
                    FlightsCategory.Departures
                }
            }
        )
    }
}
