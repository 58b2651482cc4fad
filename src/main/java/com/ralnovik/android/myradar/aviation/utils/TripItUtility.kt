/*
 * Turns trip JSON into trip ids and Flight objects, and picks one flight to show. parseTripIds
 * hands each Trip to parseTripId, which keeps only trips under way around the current day.
 * parseFlights walks AirObject entries into parseAirObject, which hands each Segment to
 * parseSegment. parseSegment fills a Flight through applyDateTimes, looks up airports and the
 * airline in the AirportDataSource, and drops segments that lack times or airports or fall outside
 * a window from 30 minutes ago to 24 hours ahead. findNearestFlight then chooses among parsed
 * flights by arrival time. Trip, AirObject and Segment may each be one object or an array.
 */
package com.ralnovik.android.myradar.aviation.utils

import android.content.Context
import app.flight.Flight
import com.ralnovik.android.myradar.aviation.api.AirportDataSource
import com.ralnovik.android.util.logOrThrow
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

/**
 * Returns the flight with the earliest in-gate time no more than 30 minutes past, or null when
 * none qualifies or the chosen one leaves its gate more than two hours from now. With now at
 * 10:00, arrivals at 09:00, 09:45 and 12:00 give diffs of -60, -15 and +120 minutes; 09:00 is past
 * the limit, and 09:45 wins with the smallest diff left. On equal diffs the earlier list entry
 * stays, since the test is strict.
 */
fun findNearestFlight(tempFlights: ArrayList<Flight>): Flight? {
    var bestMatch: Flight? = null
    var minDiff = Long.MAX_VALUE
    val now = System.currentTimeMillis()
    // Pick the flight arriving soonest, skipping those that arrived more than 30 minutes ago
    for (flight in tempFlights) {
        // A missing in-gate time counts as zero, so its diff lies far below -30 minutes and the
        // flight is never picked.
        val diff = (flight.inGateTime?.time?.time ?: 0) - now
        if (diff >= -1800000L && diff < minDiff) {
            bestMatch = flight
            minDiff = diff
        }
    }

    if (bestMatch != null) {
        val match = bestMatch
        val twoHoursAhead = now + 120 * 60 * 1000L
        // A missing out-gate time counts as zero, which is never beyond twoHoursAhead, so the
        // match is kept.
        if (twoHoursAhead < (match.outGateTime?.time?.time ?: 0)) return null
    }

    return bestMatch
}

/**
 * Returns the id when the trip starts today or on the day two hours from now, or started before
 * today and ends today or later or on the day 30 minutes ago; otherwise null. Days are taken in
 * the default time zone.
 */
fun parseTripId(
    debugLoggingEnabled: Boolean,
    json: JSONObject?
): String? {
    if (json == null) return null
    try {
        val now = Date()
        val twoHoursAhead = Date(now.time + 120 * 60 * 1000)     // + 2 hour
        val thirtyMinutesAgo = Date(now.time - 30 * 60 * 1000)  // - 30 min

        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        val startDate = sdf.parse(json.optString("start_date"))
        val endDate = sdf.parse(json.optString("end_date"))
        if (startDate == null || endDate == null) return null

        // Formatting and reparsing cuts each moment to midnight of its day, so it can equal a
        // parsed start or end date. At 23:30 the day two hours ahead is tomorrow, so a trip
        // starting tomorrow passes; at 00:15 the day 30 minutes ago is yesterday, so a trip ending
        // yesterday still passes.
        val todayDate = sdf.parse(sdf.format(now))
        val twoHoursAheadDate = sdf.parse(sdf.format(twoHoursAhead))
        val thirtyMinutesAgoDate = sdf.parse(sdf.format(thirtyMinutesAgo))
        val trip_id = json.optString("id") ?: return null

        if (startDate == todayDate || startDate == twoHoursAheadDate) return trip_id

        if (startDate < todayDate && (endDate >= todayDate || endDate == thirtyMinutesAgoDate)) return trip_id
    } catch (e: ParseException) {
        // An unparseable date lands here; the error goes to logOrThrow with the debug flag, and if
        // that returns, the result is null.
        logOrThrow(debugLoggingEnabled, e.toString())
    }
    return null
}

suspend fun parseAirObject(context: Context, json: JSONObject?, dataSource: AirportDataSource): ArrayList<Flight> {
    val alFlights = ArrayList<Flight>()

    var currJsonAirObj: JSONObject? = json ?: return alFlights    // nothing to parse
    val segs = currJsonAirObj?.optJSONObject("Segment")
    // check if it's a single object or array
    if (segs != null) {
        val flight = parseSegment(context, segs, dataSource)
        if (flight != null) {
            alFlights.add(flight)
        }
    } else { // Assume it's an array
        // If Segment is neither an object nor an array, the empty fallback makes the loop run zero
        // times and the list stays empty.
        val jsSegments = currJsonAirObj?.optJSONArray("Segment") ?: JSONArray()

        for (index in 0 until jsSegments.length()) {
            val jobj = jsSegments.optJSONObject(index) ?: continue
            val flight = parseSegment(context, jobj, dataSource)
            if (flight != null) {
                alFlights.add(flight)
            }
        }
    }
    return alFlights
}

/**
 * Collects, in array order, the id of each Trip entry that parseTripId accepts; duplicate ids are
 * kept.
 */
fun parseTripIds(
    debugLoggingEnabled: Boolean,
    json: JSONObject?
): List<String> {
    val tripIds = ArrayList<String>()
    if (json == null) return tripIds

    val tripsArray = json.optJSONArray("Trip")
    if (tripsArray == null) { // single TRIP object
        val trip = parseTripId(debugLoggingEnabled, json.optJSONObject("Trip"))
        if (trip != null) tripIds.add(trip)
    } else {     // Parse each Trip
        val count = tripsArray.length()
        for (i in 0 until count) {
            val trip = parseTripId(debugLoggingEnabled, tripsArray.optJSONObject(i))
            if (trip != null) tripIds.add(trip)
        }
    }
    return tripIds
}

suspend fun parseFlights(
    context: Context,
    json: JSONObject,
    dataSource: AirportDataSource
): ArrayList<Flight> {

    var alFlights = ArrayList<Flight>()
    val jsAirObj: JSONObject? = json.optJSONObject("AirObject")
    if (jsAirObj != null) {
        alFlights.addAll(parseAirObject(context, jsAirObj, dataSource))
    } else {    // Assume it's a JSONArray  (possible multiple flights)
        // Without any AirObject the list comes back empty; array entries that aren't objects reach
        // parseAirObject as null and add nothing.
        val jsAirObjects: JSONArray = json.optJSONArray("AirObject") ?: return alFlights
        for (index in 0 until jsAirObjects.length()) {
            alFlights.addAll(
                parseAirObject(
                    context,
                    jsAirObjects.optJSONObject(index),
                    dataSource
                )
            )
        }
    }

    return alFlights
}

/**
 * Builds a Flight from one segment, or returns null. The airport lookups run before the checks, so
 * they happen even for segments that are then rejected. A segment is rejected when it lacks either
 * gate time or either airport, arrived more than 30 minutes ago, or departs more than 24 hours
 * from now.
 */
suspend fun parseSegment(
    context: Context,
    json: JSONObject?,
    dataSource: AirportDataSource
): Flight? {
    if (json == null) return null

    val flight = Flight(context)

    applyDateTimes(json, flight)

    // Departure Airport Info
    val startCode = json.optString("start_airport_code")
    flight.departureAirport = dataSource.getAirportStatusByCode(startCode)
    flight.depAirport = startCode

    // Destination Airport Info
    val endCode = json.optString("end_airport_code")
    flight.arrivalAirport = dataSource.getAirportStatusByCode(endCode)
    flight.arrAirport = endCode

    // fail on missing stuff
    val inGate = flight.inGateTime ?: return null
    val outGate = flight.outGateTime ?: return null
    val arrivalAirport = flight.arrivalAirport ?: return null
    val departureAirport = flight.departureAirport ?: return null

    // Ignore if more than 30 minutes old
    val time30MinOld = Calendar.getInstance(inGate.timeZone).apply {
        time = Date(System.currentTimeMillis() - (30L * 60L) * 1000L)
    }
    // Calendars compare by instant, so the differing time zones of the calendars don't change the
    // outcome.
    if (inGate < time30MinOld) return null

    // Ignore if more than 24 hours from now
    val time24HoursFromNow = Calendar.getInstance(outGate.timeZone).apply {
        // 1000 * 3600 * 24 is 86,400,000 ms, which fits in an Int, so the Int product doesn't
        // overflow.
        time = Date(System.currentTimeMillis() + 1000 * 3600 * 24)
    }
    if (outGate > time24HoursFromNow) return null

    // Flight numbering
    flight.flightNumber = json.optString("marketing_flight_number")
    val iataCode = json.optString("marketing_airline_code")
    val airline = dataSource.getAirlineByIataCode(iataCode)

    // Airline Info
    flight.airline = airline?.name
    flight.routeLabel = airline?.iata
    // With no airline name found, the key is just the flight number.
    flight.searchKey = (flight.airline ?: "") + flight.flightNumber

    flight.arrAirportName = arrivalAirport.name
    flight.depAirportName = departureAirport.name

    // Gates and Terminals
    flight.extra = json.optString("start_gate")
    flight.arrGate = json.optString("end_gate")
    flight.depTerminal = json.optString("start_terminal")
    flight.arrTerminal = json.optString("end_terminal")
    flight.aircraftType = json.optString("seats")

    flight.updateDelayFlags()

    return flight
}
/**
 * Several codes share a label; any code not listed, including the 0 that optInt returns for a
 * missing flight_status, gives UNKNOWN.
 */
@Suppress("MagicNumber")
fun flightStatusLabel(numericFlightStatus: Int): String = when (numericFlightStatus) {
    100 -> "UNTRACKABLE"
    200 -> "NOT TRACKED"
    300 -> "SCHEDULED"
    301, 302 -> "IN FLIGHT"
    303 -> "LANDED"
    400 -> "CANCELLED"
    401 -> "DELAYED"
    402 -> "IN FLIGHT"
    403 -> "LANDED"
    404 -> "DIVERTED"
    405 -> "DELAYED"
    406 -> "IN FLIGHT"
    407 -> "LANDED"
    else -> "UNKNOWN"
}

/**
 * Status times come first; StartDateTime and EndDateTime fill only times still unset, so a status
 * time that fails to parse is also replaced by the fallback.
 */
@Suppress("MagicNumber")
fun applyDateTimes(json: JSONObject, flight: Flight) {
    // The Z pattern reads an offset without a colon, so each utc_offset has its colons removed:
    // -05:00 becomes -0500 before date, T, time and offset are joined.
    val sd = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

    // Status Object (priority)
    val jsonStatus = json.optJSONObject("Status")
    if (jsonStatus != null) {
        val numericFlightStatus = jsonStatus.optInt("flight_status")
        flight.status = flightStatusLabel(numericFlightStatus)

        val edep = jsonStatus.optJSONObject("EstimatedDepartureDateTime")
        if (edep != null) {
            val offset = edep.optString("utc_offset").replace(":", "")
            val timezone = edep.optString("timezone")
            val time = edep.optString("time")
            val date = edep.optString("date")
            // The timezone field only sets the calendar's zone; the instant comes from the offset
            // in the parsed text. An unknown zone ID gives GMT, as TimeZone.getTimeZone does.
            val cal = Calendar.getInstance(TimeZone.getTimeZone(timezone))
            // Text that fails to parse leaves the time unset, as a missing one does.
            flight.outGateTime = sd.parse("${date}T$time$offset", ParsePosition(0))?.let { cal.apply { this.time = it } }
        }

        val sdep = jsonStatus.optJSONObject("ScheduledDepartureDateTime")
        if (sdep != null) {
            val offset = sdep.optString("utc_offset").replace(":", "")
            val timezone = sdep.optString("timezone")
            val time = sdep.optString("time")
            val date = sdep.optString("date")
            val cal = Calendar.getInstance(TimeZone.getTimeZone(timezone))
            flight.scheduledDepartureTime = sd.parse("${date}T$time$offset", ParsePosition(0))?.let { cal.apply { this.time = it } }
        }

        val earr = jsonStatus.optJSONObject("EstimatedArrivalDateTime")
        if (earr != null) {
            val offset = earr.optString("utc_offset").replace(":", "")
            val timezone = earr.optString("timezone")
            val time = earr.optString("time")
            val date = earr.optString("date")
            val cal = Calendar.getInstance(TimeZone.getTimeZone(timezone))
            val arrival = sd.parse("${date}T$time$offset", ParsePosition(0))?.let { cal.apply { this.time = it } }
            // In-gate and landed times share one Calendar object, so changing one changes the
            // other.
            flight.inGateTime = arrival
            flight.landedTime = arrival
        }

        val sarr = jsonStatus.optJSONObject("ScheduledArrivalDateTime")
        if (sarr != null) {
            val offset = sarr.optString("utc_offset").replace(":", "")
            val timezone = sarr.optString("timezone")
            val time = sarr.optString("time")
            val date = sarr.optString("date")
            val cal = Calendar.getInstance(TimeZone.getTimeZone(timezone))
            flight.scheduledArrivalTime = sd.parse("${date}T$time$offset", ParsePosition(0))?.let { cal.apply { this.time = it } }
        }
    }

    // Use normal times if status times weren't present
    if (flight.outGateTime == null) {
        val jsonOutGate = json.optJSONObject("StartDateTime")
        if (jsonOutGate != null) {
            val offset = jsonOutGate.optString("utc_offset").replace(":", "")
            val timezone = jsonOutGate.optString("timezone")
            val time = jsonOutGate.optString("time")
            val date = jsonOutGate.optString("date")
            val calOutGate = Calendar.getInstance(TimeZone.getTimeZone(timezone))
            flight.outGateTime = sd.parse("${date}T$time$offset", ParsePosition(0))?.let { calOutGate.apply { this.time = it } }
        }
    }
    // If either arrival field is unset, EndDateTime sets both to one shared Calendar, or to null
    // when its text fails to parse.
    if (flight.inGateTime == null || flight.landedTime == null) {
        val jsonInGate = json.optJSONObject("EndDateTime")
        if (jsonInGate != null) {
            val flightOffset = jsonInGate.optString("utc_offset")
            val timezone = jsonInGate.optString("timezone")
            val time = jsonInGate.optString("time")
            val date = jsonInGate.optString("date")
            val calInGate = Calendar.getInstance(TimeZone.getTimeZone(timezone))
            val inGate = sd.parse("${date}T$time${flightOffset.replace(":", "")}", ParsePosition(0))
                ?.let { calInGate.apply { this.time = it } }
            flight.inGateTime = inGate
            flight.landedTime = inGate
        }
    }
}
