/*
 * Works like the date-range trip query, but also takes a page size. When invoked, it parses both
 * date strings with the given pattern and checks that pageSize is positive before calling the
 * paged impl.fetchTrips. Every other outcome, and any exception thrown, is reported through
 * listener.onFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

internal class FetchTripsByDatePagedAction(private val dateFormatString: String, private val since: String,
                                  private val until: String, private val pageSize: Int, private val impl: ArityAppImpl,
                                  private val pageNumber: Int, private val listener: ArityApp.QueryListener<TripIntelInfo>
):Function0<Unit> {
    override fun invoke() {
        try {
            val formatter = SimpleDateFormat(dateFormatString, Locale.getDefault())
            val sinceDate = formatter.parse(since)
            val untilDate = formatter.parse(until)
            // The page-size check sits inside this condition, so it takes priority over the parse
            // messages. For example, pageSize 0 with valid dates gives the page-size error.
            // pageSize 0 with unparseable dates also gives the page-size error, unless parse has
            // already thrown.
            if (sinceDate != null && untilDate != null && pageSize > 0) {
                impl.fetchTrips(sinceDate, untilDate, pageSize, pageNumber, listener)
            } else if (pageSize <= 0) {
                listener.onFailure(Exception("Page Size must be at least 1 or greater"))
            } else if (sinceDate == null && untilDate == null) {
                listener.onFailure(ParseException("Unable to parse the since / until date strings passed", 0))
            } else if (sinceDate == null && untilDate != null) {
                listener.onFailure(ParseException("Unable to parse the since date string passed", 0))
            } else {
                listener.onFailure(ParseException("Unable to parse the until date string passed", 0))
            }
        } catch (exception: Exception) {
            // Exceptions are sent to exceptionManager first and then to the listener, so the
            // caller of invoke never sees them.
            impl.exceptionManager.notifyExceptionOccurred(exception)
            listener.onFailure(exception)
        }
    }
}
