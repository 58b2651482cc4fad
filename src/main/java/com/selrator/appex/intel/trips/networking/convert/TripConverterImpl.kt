/*
 * Implements TripConverter by handing most conversions to three specialised converters. Only the
 * rejection mapping and the day-boundary strings are built here. The exception manager is passed
 * only to BaseConverter, which also supplies the toDayString extension used for the date strings.
 */
package com.selrator.appex.intel.trips.networking.convert

import android.location.Location
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.schema.trips.TripRejectionSchema
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.intel.trips.networking.convert.privy.BaseConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripDetailConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripGeneralConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripIntelInfoConverter
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Summary conversions go to tripIntelInfoConverter. Details and GPS points go to
 * tripDetailConverter. Update properties go to tripIntelGeneralConverter.
 */
class TripConverterImpl(
    private val tripIntelInfoConverter: TripIntelInfoConverter,
    private val tripDetailConverter: TripDetailConverter,
    private val tripIntelGeneralConverter: TripGeneralConverter,

    exceptionManager: ExceptionManager

) : BaseConverter(exceptionManager), TripConverter {

    @Throws(ConversionException::class)
    override fun convert(results: ArrayList<TripSummarySchema>): TripIntelInfo {
        return tripIntelInfoConverter.convert(results)
    }

    @Throws(ConversionException::class)
    override fun convert(schema: TripSummarySchema, pageNumber: Int): TripIntelInfo {
        return tripIntelInfoConverter.convert(schema, pageNumber)
    }

    override fun toBeginningOfDayString(time: Long): String {
        // Formats the timestamp as given, with no rounding to midnight.
        return time.toDayString()
    }

    /**
     * Returns the midnight that starts the following day, in the device's default time zone. For
     * example, 15:30 on 4 March becomes 00:00:00.000 on 5 March. A time of exactly midnight also
     * moves forward a full day.
     */
    override fun toEndOfDayString(time: Long): String {
        val calendar = Calendar.getInstance()

        calendar.time = Date(time)
        // Adding one day first and then clearing the time fields means the result always lands on
        // the next day's boundary.
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        return calendar.timeInMillis.toDayString()
    }

    @Throws(ConversionException::class)
    override fun convert(schema: TripDetailsSchema): TripDetail {
        return tripDetailConverter.convert(schema)
    }

    @Throws(ConversionException::class)
    override fun convert(properties: TripUpdateProperties): TripUpdatePropertiesSchema {
        return tripIntelGeneralConverter.convert(properties)
    }

    @Throws(ConversionException::class)
    override fun convert(properties: TripRejectionReason): TripRejectionSchema {
        // Builds the request directly from the reason code.
        return TripRejectionSchema(properties.reasonCode)
    }

    /**
     * GPS points are handled by the detail converter, not by a separate one.
     */
    override fun convert(gpsEndpoints: TripGeopointSchema): List<Location> {
        return tripDetailConverter.convert(gpsEndpoints)
    }
}
