/*
 * Converts trip-summary pages into TripIntelInfo, either as a single page with its paging data or
 * as several pages merged with no paging. Both public forms pass each trip through the private
 * convert, which wraps raw numbers in measurement types and maps the mode fields through the base
 * converter. A missing trip list counts as empty, and since and until become times only when
 * present.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.schema.trips.TripDataSchema
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.trips.TripInfo
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripPaging
import com.selrator.appex.intel.trips.networking.convert.ConversionException
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Converts pages of trip summaries into [TripIntelInfo].
 */
class TripIntelInfoConverter(exceptionManager: ExceptionManager) : BaseConverter(exceptionManager) {

    /**
     * All pages as one list, in page order; the range is that of the first page and the last.
     */
    @Throws(ConversionException::class)
    fun convert(results: ArrayList<TripSummarySchema>): TripIntelInfo = TripIntelInfo(
        since = results.firstOrNull()?.data?.since?.let { DateConverterHelper.createDateConverter(it).time },
        until = results.lastOrNull()?.data?.until?.let { DateConverterHelper.createDateConverter(it).time },
        trips = results.flatMap { page -> page.data.trips.orEmpty().map { convert(it) } },
        paging = null
    )

    /**
     * The paging total is the server's totalTrips when given, else this page's own count. With no
     * total and 25 trips, TripPaging gets 25 and the page number passed in.
     */
    @Throws(ConversionException::class)
    fun convert(schema: TripSummarySchema, pageNumber: Int): TripIntelInfo {
        // A null trip list becomes empty here, so the fallback count in paging is then 0.
        val trips = schema.data.trips.orEmpty().map { convert(it) }
        return TripIntelInfo(
            since = schema.data.since?.let { DateConverterHelper.createDateConverter(it).time },
            until = schema.data.until?.let { DateConverterHelper.createDateConverter(it).time },
            trips = trips,
            paging = TripPaging(schema.data.totalTrips ?: trips.size, pageNumber)
        )
    }

    /**
     * Duration is read as seconds, a missing memberDeviceId becomes empty text, and both reject
     * fields pass through unchanged.
     */
    private fun convert(trip: TripDataSchema): TripInfo = TripInfo(
        id = trip.id,
        memberDeviceId = trip.memberDeviceId.orEmpty(),
        rejectCode = trip.rejectCode,
        rejectReason = trip.rejectReason,
        startLocation = toLocation(trip.startLocation),
        endLocation = toLocation(trip.endLocation),
        startTime = DateConverterHelper.createDateConverter(trip.startTime),
        endTime = DateConverterHelper.createDateConverter(trip.endTime),
        speedingCount = trip.speedingCount,
        hardBrakingCount = trip.hardBrakingCount,
        extremeBrakingCount = trip.extremeBrakingCount,
        averageSpeed = SpeedConverter(trip.averageSpeed),
        maxSpeed = SpeedConverter(trip.maxSpeed),
        totalDistance = DistanceConverter(trip.distance),
        duration = TimeConverter(trip.duration, TimeUnit.SECONDS),
        grade = trip.grade,
        vehicleModePrediction = convertToVehicleMode(trip.vehicleModePrediction),
        driverPassengerPrediction = convertToPassengerMode(trip.driverPassengerPrediction),
        userLabeledDriverPassenger = convertToPassengerMode(trip.userLabeledDriverPassenger),
        userLabeledVehicleMode = convertToVehicleMode(trip.userLabeledVehicleMode)
    )
}

/**
 * A passed exception manager takes precedence; otherwise Koin resolves one when the single is
 * first built.
 */
fun fetchTripIntelInfoConverterModule(exceptionManager: ExceptionManager? = null): Module = module {
    single { TripIntelInfoConverter(exceptionManager ?: get()) }
}
