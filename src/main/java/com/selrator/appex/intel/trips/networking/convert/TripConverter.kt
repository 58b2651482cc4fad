/*
 * Maps trip data between server schema types and the app's trip models in both directions. Summary
 * lists, details and GPS points go from schema to model. Update properties and rejection reasons
 * go from model to schema for requests. It also formats day-boundary strings for date-range
 * queries. Each conversion may throw ConversionException.
 */
package com.selrator.appex.intel.trips.networking.convert

import android.location.Location
import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.schema.trips.TripRejectionSchema
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties
import java.util.ArrayList

interface TripConverter {

    /**
     * Builds trip info from a whole list of summaries.
     */
    @Throws(ConversionException::class)
    fun convert(results: ArrayList<TripSummarySchema>): TripIntelInfo
    @Throws(ConversionException::class)
    fun convert(schema: TripDetailsSchema): TripDetail
    @Throws(ConversionException::class)
    fun convert(properties: TripUpdateProperties): TripUpdatePropertiesSchema
    @Throws(ConversionException::class)
    fun convert(properties: TripRejectionReason): TripRejectionSchema
    /**
     * Builds trip info from one summary schema, tagged with the given page number.
     */
    @Throws(ConversionException::class)
    fun convert(
        schema: TripSummarySchema,
        pageNumber: Int
    ): TripIntelInfo

    /**
     * Turns the geopoint schema into platform Location objects.
     */
    @Throws(ConversionException::class)
    fun convert(gpsEndpoints: TripGeopointSchema): List<Location>

    /**
     * These helpers return formatted strings that bound a day range.
     */
    fun toBeginningOfDayString(time: Long): String
    fun toEndOfDayString(time: Long): String
}
