/*
 * Maps the fuel-efficiency schema to the SDK's score types and formats query days. Both public
 * converters route each trip through the private convert, which wraps the score in FuelScore,
 * parses the start time and maps every event to a type and a severity. The Koin module registers
 * one converter as a single: the one passed in, or a new one when none is.
 */
package com.selrator.appex.fuel.networking.convert

import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.fuelefficiency.DrivingEventSeverity
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreEvent
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.api.fuelefficiency.FuelScore
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencySchema
import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencyTripSchema
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Turns the fuel-efficiency API's answers into the SDK's types, and dates into its query text.
 */
internal class FuelEfficiencyConverter {

    /**
     * Formats in UTC so the day does not shift with the device's zone: 0 ms is 1970-01-01, and
     * 86,399,999 ms is still that day.
     */
    fun toDayString(time: Long): String =
        SimpleDateFormat(DAY_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(time))

    /**
     * averageScore is wrapped as it is. An empty trips list gives an empty list rather than an
     * error, unlike the detail converter.
     */
    fun convertToFuelEfficiencyScoreInfo(schema: FuelEfficiencySchema): FuelEfficiencyScoreInfo =
        FuelEfficiencyScoreInfo(
            averageScore = FuelScore(schema.averageScore),
            trips = schema.trips.map { convert(it) }.toMutableList()
        )

    /**
     * The answer for one trip holds that trip alone; an answer without it can't be converted.
     */
    fun convertToFuelEfficiencyScoreDetail(schema: FuelEfficiencySchema): FuelEfficiencyScoreDetail =
        convert(schema.trips.firstOrNull() ?: throw IllegalStateException("The response holds no trip"))

    /**
     * createDateConverter falls back to the epoch when the text reads in neither format. A null
     * events list becomes an empty one, and a severity that matches no constant name, ignoring
     * case, becomes UNKNOWN.
     */
    private fun convert(trip: FuelEfficiencyTripSchema) = FuelEfficiencyScoreDetail(
        tripId = trip.tripId,
        score = FuelScore(trip.score),
        startTime = DateConverterHelper.createDateConverter(trip.startTime),
        predictedGallonsUsed = trip.predictedGallonsUsed,
        idealGallonsUsed = trip.idealGallonsUsed,
        gallonsWasted = trip.gallonsWasted,
        events = ArrayList(trip.events.orEmpty().map { event ->
            FuelEfficiencyScoreEvent(
                type = DrivingEventType.from(event.type),
                severity = DrivingEventSeverity.values()
                    .firstOrNull { it.name.equals(event.severity, true) } ?: DrivingEventSeverity.UNKNOWN
            )
        })
    )

    companion object {
        const val DAY_FORMAT = "yyyy-MM-dd"
    }
}

internal fun fetchFuelEfficiencyConverterModule(converter: FuelEfficiencyConverter? = null): Module = module {
    single { converter ?: FuelEfficiencyConverter() }
}
