/*
 * Flight builds a flight record from a JSON object, storing its gate, scheduled and landed times
 * as raw seconds and deriving delay flags from them straight away. updateLocalTimes later turns
 * those seconds into calendars in each airport's time zone through calendarAt. compareTo orders
 * flights by those calendars, so it only gives a real order once updateLocalTimes has run on both
 * flights. Equality and hashing use only the airline, flight number and the two airport codes.
 */
package app.flight

import android.content.Context
import com.ralnovik.android.myradar.aviation.model.AirportStatus
import com.ralnovik.android.myradar.aviation.utils.optStringOrNull
import com.ralnovik.android.myradar.aviation.utils.toUpperOrNull
import com.ralnovik.android.util.DateFormatHelper
import com.ralnovik.android.util.firstOrEmpty
import com.ralnovik.android.util.logOrThrow
import device.info.AppInfo
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class Flight(
    context: Context
) : Comparable<Any> {
    var isDebug = AppInfo.isDebuggable(context)

    // Reads seconds since the epoch as wall-clock time and returns that time as a calendar in the given zone
    companion object {
        // Formats the instant as zone-less text in GMT, then parses that text in aTimeZone, so the
        // same clock digits become an instant in that zone. For example, 3600 becomes
        // "1970-01-01T01:00:00", and parsed in a UTC+2 zone that is the instant -3600 s.
        fun calendarAt(isDebug: Boolean, timeInSecSinceUnixEpoch: Long, aTimeZone: TimeZone): Calendar? {
            // optLong yields 0 for an absent key, so a missing timestamp gives a null calendar
            // rather than the epoch.
            if (0L == timeInSecSinceUnixEpoch) return null

            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            sdf.timeZone = DateFormatHelper.GMT_ZONE

            val formatted = sdf.format(Date(timeInSecSinceUnixEpoch * 1000))
            sdf.timeZone = aTimeZone

            val nwer: Date?
            try {
                nwer = sdf.parse(formatted)
            } catch (e: ParseException) {
                throw Error(e)
            }

            val gmc = Calendar.getInstance()
            gmc.timeZone = aTimeZone
            // A null parse result falls back to the current time.
            gmc.time = nwer ?: Date()

            val mcReturned = Calendar.getInstance(aTimeZone)
            // Cross-check that subtracts the zone offset taken at the raw instant. It can differ
            // from the parsed result when the offset at the result differs, as around a
            // daylight-saving change.
            mcReturned.time = Date(timeInSecSinceUnixEpoch * 1000 - aTimeZone.getOffset(timeInSecSinceUnixEpoch * 1000))

            // A mismatch is passed to logOrThrow with both times, and the parsed calendar is still
            // returned.
            if (gmc != mcReturned) {
                logOrThrow(isDebug, "${gmc.time} ${mcReturned.time}")
            }

            return gmc
        }
    }

    var routeLabel: String? = null   // not from JSON

    // calculated
    var outGateTime: Calendar? = null
    var scheduledDepartureTime: Calendar? = null
    var inGateTime: Calendar? = null
    var scheduledArrivalTime: Calendar? = null
    var landedTime: Calendar? = null

    var departureDelayed = false
    var arrivalDelayed = false
    var delayed = false
    var outbound = false
    var departureAirport: AirportStatus? = null
    var arrivalAirport: AirportStatus? = null

    // JSON data
    var airline: String? = null
    var flightNumber: String? = null
    var opAirlineCode: String? = null
    var opFlightNumber: String? = null
    var status: String? = null
    var aircraftType: String? = null

    var depAirportName: String? = null
    var depAirport: String? = null
    var scheduledDepartureLocal = 0L
    var outGateLocal = 0L
    var extra: String? = null
    var arrAirportName: String? = null
    var arrAirport: String? = null
    var scheduledArrivalLocal = 0L
    var inGateLocal = 0L
    var landedLocal = 0L
    var arrGate: String? = null
    var depTerminal: String? = null
    var arrTerminal: String? = null

    constructor(context: Context, flightData: JSONObject) : this(context) {
        airline = flightData.optStringOrNull("Airline").toUpperOrNull()
        flightNumber = flightData.optStringOrNull("FlightNumber")
        status = flightData.optStringOrNull("Status").toUpperOrNull()
        outbound = flightData.optBoolean("IsOutbound")
        opAirlineCode = flightData.optStringOrNull("OpAirlineCode").toUpperOrNull()
        opFlightNumber = flightData.optStringOrNull("OpFlightNumber").toUpperOrNull()
        // Uppercasing first lets the suffix removal match any casing, so "Denver Intl" becomes
        // "DENVER".
        depAirportName = flightData.optStringOrNull("AirportDepName").toUpperOrNull()
            ?.replace(" INTL", "")
            ?.replace(" INTERNATIONAL", "")
        depAirport = flightData.optStringOrNull("AirportDep").toUpperOrNull()
        depTerminal = flightData.optStringOrNull("DepTerminal")
        scheduledDepartureLocal = flightData.optLong("SchedDepartureLocal")
        // Without an OutGateLocal key the scheduled time stands in, so the departure can never
        // count as delayed.
        outGateLocal = if (flightData.has("OutGateLocal")) flightData.optLong("OutGateLocal") else scheduledDepartureLocal
        extra = flightData.optStringOrNull("")
        arrAirportName = flightData.optStringOrNull("AirportArrName").toUpperOrNull()
            ?.replace(" INTL", "")
            ?.replace(" INTERNATIONAL", "")
        arrAirport = flightData.optStringOrNull("AirportArr").toUpperOrNull()
        arrTerminal = flightData.optStringOrNull("ArrTerminal")
        scheduledArrivalLocal = flightData.optLong("SchedArrivalLocal")
        inGateLocal = if (flightData.has("InGateLocal")) flightData.optLong("InGateLocal") else scheduledArrivalLocal
        landedLocal = flightData.optLong("LandedLocal")
        arrGate = flightData.optStringOrNull("ArrGate")

        // Delay flags use the raw seconds, so they need no time zones or calendars.
        updateDelayFlags()

        // Both parts are chosen by firstOrEmpty, with the operating values passed ahead of the
        // marketing ones.
        searchKey = firstOrEmpty(opAirlineCode.orEmpty(), airline.orEmpty()) + firstOrEmpty(opFlightNumber.orEmpty(), flightNumber.orEmpty())
    }

    fun getTerminal(inbound: Boolean): String = if (inbound) arrTerminal ?: "" else depTerminal ?: ""

    /**
     * All property initializers run in the primary constructor before the secondary constructor's
     * body, so the value assigned there is not reset to null.
     */
    var searchKey: String? = null

    /**
     * Each side is refreshed only when its status is given, and an airport without a zone uses the
     * device default.
     */
    fun updateLocalTimes(arrival: AirportStatus?, departure: AirportStatus?) {
        if (arrival != null) {
            val tz = arrival.timeZone() ?: TimeZone.getDefault()

            inGateTime = calendarAt(isDebug, inGateLocal, tz)
            scheduledArrivalTime = calendarAt(isDebug, scheduledArrivalLocal, tz)
            landedTime = calendarAt(isDebug, landedLocal, tz)
        }

        if (departure != null) {
            val tz = departure.timeZone() ?: TimeZone.getDefault()

            outGateTime = calendarAt(isDebug, outGateLocal, tz)
            scheduledDepartureTime = calendarAt(isDebug, scheduledDepartureLocal, tz)
        }
    }

    fun updateDelayFlags() {
        // The flags change only for status DELAYED and otherwise keep their earlier values, which
        // start as false. For example, scheduled 1000 and out-gate 1900 mark the departure as
        // delayed.
        if ("DELAYED" == status) {
            departureDelayed = scheduledDepartureLocal < outGateLocal
            arrivalDelayed = scheduledArrivalLocal < inGateLocal
        }

        delayed = departureDelayed || arrivalDelayed
    }

    /**
     * Times and status are ignored, so two records of the same route and number are equal. A
     * non-Flight goes to logOrThrow and compares unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Flight) {
            logOrThrow(isDebug)
            return false
        }

        return airline == other.airline &&
                flightNumber == other.flightNumber &&
                depAirport == other.depAirport &&
                arrAirport == other.arrAirport
    }

    /**
     * Combines the same four fields that equals compares, so equal flights hash alike.
     */
    override fun hashCode(): Int {
        var result = airline?.hashCode() ?: 0
        result = 31 * result + (flightNumber?.hashCode() ?: 0)
        result = 31 * result + (depAirport?.hashCode() ?: 0)
        result = 31 * result + (arrAirport?.hashCode() ?: 0)
        return result
    }

    // TODO does outbound matter for compareTo?
    override fun compareTo(other: Any): Int = if (outbound) {
        // Only this flight's outbound flag picks the field, so an outbound flight compares its
        // out-gate time with the other flight's out-gate time. A null calendar on either side, or
        // a non-Flight argument, makes them compare as equal (0).
        val thisOutGateTime = outGateTime
        val thatOutGateTime = (other as? Flight)?.outGateTime

        if (thisOutGateTime != null && thatOutGateTime != null) {
            thisOutGateTime.compareTo(thatOutGateTime)
        } else {
            logOrThrow(isDebug)
            0
        }
    } else {
        val thisInGateTime = inGateTime
        val thatInGateTime = (other as? Flight)?.inGateTime

        if (thisInGateTime != null && thatInGateTime != null) {
            thisInGateTime.compareTo(thatInGateTime)
        } else {
            logOrThrow(isDebug)
            0
        }
    }

    /**
     * Null fields appear as "null", and the fields are joined with a semicolon and newline.
     */
    override fun toString(): String = listOf(
        airline,
        flightNumber,
        aircraftType,
        depAirportName,
        depAirport,
        outGateLocal.toString(),
        scheduledDepartureLocal.toString(),
        depTerminal,
        extra,
        arrAirportName,
        arrAirport,
        inGateLocal.toString(),
        scheduledArrivalLocal.toString(),
        arrTerminal,
        arrGate,
        "$status"
    ).joinToString(";\n")
}
