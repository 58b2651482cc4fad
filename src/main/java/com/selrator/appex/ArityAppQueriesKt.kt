/*
 * Adds extension functions on ArityApp that reshape caller-friendly arguments (epoch millis,
 * formatted date strings, Date objects, a commute id, a Commute, three keys) into calls to the
 * app's own fetchTrips, fetchUserCommutes, saveUserCommute and init. The caller's listener or
 * callback is passed through unchanged. Only initWithDefaults returns a value, which is whatever
 * init returns.
 */
package com.selrator.appex

import com.selrator.appex.core.api.user.Commute
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.core.api.trips.TripIntelInfo
import java.text.ParseException
import java.util.Date

@Throws(ParseException::class)
fun ArityApp.queryTripsByMillis(
    sinceMillis: Long,
    untilMillis: Long,
    listener: ArityApp.QueryListener<TripIntelInfo>
) {
    fetchTrips(sinceMillis, untilMillis, 0, listener)
}

@Throws(ParseException::class)
fun ArityApp.queryTripsByFormattedDates(
    since: String,
    until: String,
    dateFormatString: String,
    listener: ArityApp.QueryListener<TripIntelInfo>
) {
    // The strings are forwarded unparsed together with the format pattern, and no parsing happens
    // in this function.
    fetchTrips(since, until, dateFormatString, 0, listener)
}

@Throws(ParseException::class)
fun ArityApp.queryTripsPaged(
    since: Date,
    until: Date,
    pageSize: Int,
    pageNumber: Int,
    listener: ArityApp.QueryListener<TripIntelInfo>
) {
    // Date.time turns both bounds into epoch milliseconds, so paging goes through the millis
    // overload of fetchTrips.
    fetchTrips(since.time, until.time, pageSize, pageNumber, listener)
}

@Throws(ParseException::class)
fun ArityApp.queryTripsLimited(
    since: Date,
    until: Date,
    limit: Int,
    listener: ArityApp.QueryListener<TripIntelInfo>
) {
    // The limit fills the same third slot that queryTripsByMillis fills with 0.
    fetchTrips(since.time, until.time, limit, listener)
}

@Throws(ParseException::class)
fun ArityApp.queryTripsByDates(
    since: Date,
    until: Date,
    listener: ArityApp.QueryListener<TripIntelInfo>
) {
    // Unlike the paged and limited variants, the Date objects are passed as they are, with 0 as
    // the third argument.
    fetchTrips(since, until, 0, listener)
}

fun ArityApp.fetchCommuteById(
    commuteId: String,
    listener: ArityApp.QueryListener<UserCommutes>,
) {
    // The request sets only the commute id and leaves every other builder field at its default.
    fetchUserCommutes(CommuteRequest.Builder().commuteId(commuteId).build(), listener)
}

fun ArityApp.saveCommute(
    commute: Commute,
    listener: ArityApp.QueryListener<String>,
) {
    // Only the id is forwarded. An empty id is reported through listener.onFailure instead of
    // being thrown, and saveUserCommute is then never called.
    if (commute.commuteId.isNotEmpty()) {
        saveUserCommute(commute.commuteId, listener)
    } else {
        listener.onFailure(
            Exception(
                "Commute Save error: The commute you are attempting to save " +
                        "does not have a commute id."
            )
        )
    }
}

fun ArityApp.initWithDefaults(
    houseKey: String,
    contentKey: String,
    authKey: String,
    callback: ArityApp.InitializationCallback = AritySDK.getProvider()
): ArityApp {
    // The default callback is evaluated on each call, so it reads the global provider that is
    // current at that moment.
    return this.init(
        houseKey,
        contentKey,
        authKey,
        callback
    )
}
