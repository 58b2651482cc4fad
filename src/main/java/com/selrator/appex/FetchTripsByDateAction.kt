/*
 * Holds a date-range trip query that runs only when invoked. It parses the since and until strings
 * with the given pattern. When both dates parse, it passes them, the page number and the listener
 * to impl.fetchTrips. Otherwise the problem is reported through listener.onFailure and is not
 * thrown to the caller.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

internal class FetchTripsByDateAction(private val dateFormatString: String, private val since: String, private val until: String,
                             private val impl: ArityAppImpl, private val pageNumber: Int, private val listener: ArityApp.QueryListener<TripIntelInfo>
):Function0<Unit> {
    override fun invoke() {
        try {
            // SimpleDateFormat uses the default locale here, so any text fields in the date
            // strings, such as month names, must match that locale.
            val formatter = SimpleDateFormat(dateFormatString, Locale.getDefault())
            val sinceDate = formatter.parse(since)
            val untilDate = formatter.parse(until)
            if (sinceDate != null && untilDate != null) {
                impl.fetchTrips(sinceDate, untilDate, pageNumber, listener)
            } else if (sinceDate == null && untilDate == null) {
                // Each of these ParseExceptions carries error offset 0, not the position where
                // parsing failed.
                listener.onFailure(ParseException("Unable to parse the since / until date strings passed", 0))
            } else if (sinceDate == null && untilDate != null) {
                listener.onFailure(ParseException("Unable to parse the since date string passed", 0))
            } else {
                listener.onFailure(ParseException("Unable to parse the until date string passed", 0))
            }
        } catch (exception: Exception) {
            impl.exceptionManager.notifyExceptionOccurred(exception)
            listener.onFailure(exception)
        }
    }
}
